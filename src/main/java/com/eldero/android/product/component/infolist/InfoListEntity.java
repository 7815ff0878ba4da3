package com.eldero.android.product.component.infolist;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of an "infolist" reply: its items and the server's change flag.
 */
@Getter
@Setter
public class InfoListEntity {
    private String flag;
    private List<InfoBean> infoList;
}
