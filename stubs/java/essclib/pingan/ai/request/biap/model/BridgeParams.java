// Stand-in for Ping An's closed ESSC SDK: parameters of an H5 bridge call.
package essclib.pingan.ai.request.biap.model;

import lombok.Data;

@Data
public class BridgeParams {
    private String action;
    private String backFlag;
    private String callBack;
}
