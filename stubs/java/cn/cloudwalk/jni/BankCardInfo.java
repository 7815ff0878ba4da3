// Stand-in for the closed CloudWalk bank-card SDK: edge flags of a frame (1 = edge found) and the result picture.
package cn.cloudwalk.jni;

import lombok.Data;

@Data
public class BankCardInfo {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int width;
    private int height;
    private byte[] jpgdata;
}
