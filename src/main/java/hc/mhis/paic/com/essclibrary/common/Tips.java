/*
 * Maps face detection event codes to the Chinese prompt shown to the user. Codes 1002 to 1006 give
 * action prompts and completion, and 2002 to 2015 give face position and lighting prompts.
 */
package hc.mhis.paic.com.essclibrary.common;

/**
 * 人脸检测事件码对应的提示语
 */
public class Tips {
    public static String getDescription(int event) {
        switch (event) {
            case 1002: return "请缓慢摇头";
            case 1003: return "请眨眨眼";
            case 1004: return "请张张嘴";
            case 1005: return "请缓慢点头";
            case 1006: return "检测完成";
            case 2002: return "未检测到人脸";
            case 2003: return "请保持一张人脸";
            // These four codes share one prompt that asks the user to face the screen.
            case 2005: case 2006: case 2007: case 2008: return "请正对屏幕";
            case 2009: return "光线太暗";
            case 2010: return "光线太亮";
            case 2011: return "请靠近一点";
            case 2012: return "请离远一点";
            case 2013: return "请保持不动";
            case 2014: return "请勿遮挡面部";
            case 2015: return "请保持脸部清晰";
            // Unlisted codes, such as 2004 or 2001, give an empty string rather than null.
            default: return "";
        }
    }
}
