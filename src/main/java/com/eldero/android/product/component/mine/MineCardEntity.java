/*
 * Describes one card in the card list and supplies the fixed set of cards to display. getCardList
 * builds six entries, each with a department, name, number, icon and background drawables, action
 * labels and a page URL that may be empty. The activity and its adapter read these values through
 * the getters. The class is Serializable, so instances can travel in intents or bundles.
 */
package com.eldero.android.product.component.mine;

import com.eldero.android.product.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡包 卡实体
 */

public class MineCardEntity implements Serializable {
    private String userId = "";//用户ID
    private String cardDeptName = "";//卡片所属部门名称
    private String cardName = "";//卡片头部名称
    private String cardNum = "";//卡片号
    /**
     * Zero means no drawable id is set; every card built in getCardList passes a drawable resource
     * id.
     */
    private int cardImgId = 0;//卡片部门图标资源ID
    /**
     * The URL image fields stay empty for all built-in cards, which use drawable ids instead.
     */
    private String cardImgUrl = "";//卡片部门图标资源Url
    private int cardBgImgId = 0;//卡片Bg背景资源ID
    private String cardBgImgUrl = "";//卡片Bg背景资源url
    /**
     * Starts as an empty array rather than null, so code that loops over a default instance's
     * actions sees zero entries.
     */
    private String[] cardActs = new String[0];//可以做的事业务Acs
    private String openUrl = "";//跳转Url
    private boolean isRele = false;//作用关联

    /**
     * 获取卡列表
     */
    public static List<MineCardEntity> getCardList(){
        // Builds a new list on every call, so a caller may change it without affecting later
        // calls; the order here is both the display order and the index the click handler uses.
        List<MineCardEntity> list = new ArrayList<>();
        list.clear();
        //住房公积金
        final String[] acts0 = {"缴存明细","公积金提取"};
        // Three of the cards below pass an empty open URL, so their openUrl is the empty string
        // rather than null.
        list.add(new MineCardEntity("", "南京市住房公积金管理中心", "住房公积金", "888888888888888888",
                R.drawable.card_gongjijing, "", R.drawable.card_gongjijing_bg,"",
               acts0,"https://h5.lightapp.example/api-gateway-server/resources/lightapps/apps/accumulation_money/index.html",false));
        //社保
        final String[] acts1 = {"社保查询"};
        list.add(new MineCardEntity("","南京市人力资源和社会保障局","社会保障卡",
                "888888888888888888", R.drawable.card_shebao,"",R.drawable.card_shebao_bg,"",
                acts1,"https://h5.lightapp.example/api-gateway-server/resources/lightapps/apps/social_security/index.html",false));

        //交通卡（公安局）
        final String[] acts2 = {"余额查询", "乘车记录"};
        list.add(new MineCardEntity("", "南京市公安局", "交通卡",
                "888888888888888888", R.drawable.card_transport,"",R.drawable.card_transport_bg,"",
                acts2,"",false));

        //驾驶证（公安局）
        final String[] acts3 = {"交通违法缴款", "自助移车"};
        list.add(new MineCardEntity("", "南京市公安局", "驾驶证",
                "888888888888888888", R.drawable.card_driver,"",R.drawable.card_driver_bg,"",
                acts3,"http://app.gov-portal.example/webapp/html5/index.html", false));

        //护照（公安局）
        final String[] acts4 = {"出入境预约","出入境办理进度查询"};
        list.add(new MineCardEntity("", "南京市公安局", "护照",
                "888888888888888888", R.drawable.card_passport,"",R.drawable.card_passport_bg,"",
                acts4,"",false));

        //结婚证（民政局）
        final String[] acts5 = {"结婚登记预约","领补婚姻证预约"};
        list.add(new MineCardEntity("", "南京市民政局", "结婚证",
                "888888888888888888", R.drawable.card_marry,"",R.drawable.card_marry_bg,"",
                acts5,"",false));
        // Six cards are returned, in the order they were added.
        return list;
    }

    /**
     * Keeps every field at its declared default: empty strings, zero ids, an empty action array
     * and false.
     */
    public MineCardEntity(){

    }

    /**
     * Stores every argument as given, including the action array reference, so later changes to
     * that array show through getCardActs.
     */
    public MineCardEntity(String userId, String cardDeptName, String cardName, String cardNum,int cardImgId,
    String cardImgUrl, int cardBgImgId, String cardBgImgUrl, String[] cardActs, String openUrl, boolean isRele){
        this.userId = userId;
        this.cardDeptName = cardDeptName;
        this.cardName = cardName;
        this.cardNum = cardNum;
        this.cardImgId = cardImgId;
        this.cardImgUrl = cardImgUrl;
        this.cardBgImgId = cardBgImgId;
        this.cardBgImgUrl = cardBgImgUrl;
        this.cardActs = cardActs;
        this.openUrl = openUrl;
        this.isRele = isRele;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCardDeptName() {
        return cardDeptName;
    }

    public void setCardDeptName(String cardDeptName) {
        this.cardDeptName = cardDeptName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public int getCardImgId() {
        return cardImgId;
    }

    public void setCardImgId(int cardImgId) {
        this.cardImgId = cardImgId;
    }

    public String getCardImgUrl() {
        return cardImgUrl;
    }

    public void setCardImgUrl(String cardImgUrl) {
        this.cardImgUrl = cardImgUrl;
    }

    public int getCardBgImgId() {
        return cardBgImgId;
    }

    public void setCardBgImgId(int cardBgImgId) {
        this.cardBgImgId = cardBgImgId;
    }

    public String getCardBgImgUrl() {
        return cardBgImgUrl;
    }

    public void setCardBgImgUrl(String cardBgImgUrl) {
        this.cardBgImgUrl = cardBgImgUrl;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getCardActs() {
        return cardActs;
    }

    public void setCardActs(String[] cardActs) {
        this.cardActs = cardActs;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public boolean isRele() {
        return isRele;
    }

    /**
     * The setter name differs from the field; it sets isRele, which isRele() reads back.
     */
    public void setRele(boolean rele) {
        isRele = rele;
    }
}
