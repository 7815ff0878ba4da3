package com.eldero.android.product.component.singleinfo;

import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.article.ArticleEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class SingleInfoModel {

    public Map<String, String> buildRequestParams(String resourceId) {

        // A single Date feeds both uniquecode and the token string, so both carry the same
        // millisecond value.
        Date now = new Date();
        String uuid = AppConfig.getAndroidId();

        String tokenUUID= now.getTime() +  "YOUR_TOKEN_SALT" + uuid;

        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "1.2.9");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", "" + now.getTime());
        params.put("tokenuuid", CryptoUtils.digest(tokenUUID));
        params.put("resourceid", resourceId);

        return params;
    }

    public String buildHtml(String content, ArticleEntity article) {

        StringBuilder sb = new StringBuilder();
        // escaped for use inside a single-quoted JS string literal
        String browseKey = buildBrowseKey(article).replace("\\", "\\\\").replace("'", "\\'");
        // The title and the content are inserted as raw HTML, so any markup they contain is
        // rendered.
        String title = article.getTitle();

		sb.append("");
        sb.append("<!DOCTYPE  html><head><meta name='viewport' " +
                "content='width=device-width,initial-scale=1, minimum-scale=1.0, maximum-scale=1.0, " +
                "user-scalable=yes'>" +
                "<meta charset=\"utf-8\">" +
                "<script type=\"text/javascript\">" +
                "function doZoom(fontSize, lineHeight){" +
                " var divNode = document.getElementById('zoom');" +
                "divNode.style.fontSize=fontSize;" +
                "divNode.style.lineHeight=lineHeight;}" +
                "</script><style type=\"text/css\">" +
                "body {" +
                "padding:0px;" +
                "margin: 0px;" +
                "font-family: KannadaSangamMN;" +
                "font-color: #333333;" +
                "word-wrap: break-word;" +
                "overflow: auto;" +
                "background: #FFFFFF; " +
                "text-indent: 0em;" +
                "}@font-face {       font-family: KannadaSangamMN;      src:url(file:///android_asset/fonts/fzltzh.ttf);  }" +
                "img {" +
                "border:1px solid #eee;" +
                "height:auto;" +
                "max-width: 100%;" +
                "width:expression(this.width > 100% ? '100%' : this.width+'px');}" +
                "a {text-decoration: none;}" +
                "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}"+

                "</style></head>");
        sb.append("<body>");
        sb.append("<br>");
        sb.append(
                "<div style='padding-left:" + AppConfig.textSizeSmall + ";padding-right:" + AppConfig.textSizeSmall +
                        ";font-size: " + AppConfig.textSizeMedium + ";color: #333333;" +
                        "font-weight:bold;" +
                        "font-weight:bold;" +
                        "line-height:34px;" +
                        "'>"
                        + title +   "</div>");

        // doZoom restyles this div by its id zoom; the font-size set here applies until the
        // fragment calls doZoom after the load.
        sb.append("<div id='zoom' style='color: #333333;position: relative;" +
                "width: inherit;font-size: " + AppConfig.textSizeSubtitle
                + ";" +
                " padding-right:" + AppConfig.textSizeSmall +
                ";" +
                " padding-left: " + AppConfig.textSizeSmall +
                ";" +
                " position: relative; " +
                " width: inherit;'><p>" + content + "</p> </div>");

        // The image script is appended after every img tag, so when it runs the
        // getElementsByTagName call already finds all images.
        sb.append("</body></html>");
        // reports clicks on images back to the app through js:// urls
        sb.append("<script type=\"text/javascript\">" +
                "var picBrowseNeed = '" + browseKey + "';" +
                "var list = '';" +
                "var images = document.getElementsByTagName(\"img\");" +
                "for (var k = 0; k < images.length; k++){" +
                "list = list + images[k].src+';';}" +
                "c();" +
                "function c(){" +
                "for (var j = 0; j < images.length; j++){" +
                "images[j].onclick = function test() {" +
                "document.location = 'js://webview?arg1='+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;}}}" +
                "</script>");

        return sb.toString();
    }
    /**
     * Joins the info id and the title with ';': id 42 and title It's give 42;It's, which buildHtml
     * escapes to 42;It\'s before quoting it in the script. The page hands the key back as arg3 on
     * every image click.
     */
    private String buildBrowseKey(ArticleEntity article){
        StringBuffer temp = new StringBuffer();
        String title = article.getTitle();
        temp.append(article.getInfoId()).append(";").append(title);
        return String.valueOf(temp);
    }

}
