/*
 * Drives the message screen. refreshMessages fetches the latest list and caches it under mark "m";
 * loadMessages shows that cache; loadMoreMessages fetches entries before a send time. The
 * preference key "message" stores the flag from the latest load-more reply, which the model sends
 * with the next one. Every result reaches the view only while a view is attached.
 */
package com.eldero.android.product.component.message;

import android.annotation.SuppressLint;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.net.callback.ResultCallback;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.common.DbManager;
import com.eldero.android.product.component.column.ColumnModel;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.InfoListEntity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.View, ActivityEvent> implements MessageContract.Presenter{
    private MessageModel mMessageModel = new MessageModel();
    private ColumnModel mColumnModel = new ColumnModel();

    /**
     * Sends an empty time and type "1" to get the newest page.
     */
    public void refreshMessages() {
        SignedApi.request("jmportalnzjk", "infolist",
                mMessageModel.buildListParams("", "1"), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        //解析返回数据列表
                        List<InfoListEntity> list = new MessageParser().parse(result);
                        //循环遍历数据
                        List<InfoBean> infoBeanList = new ArrayList<>();
                        // All "m" rows are deleted once, before the first non-empty section is
                        // inserted, so every section stays cached as the screen shows it.
                        boolean cleared = false;
                        // Items from all sections are concatenated in reply order for display.
                        for (InfoListEntity item : list) {
                            //加入
                            List<InfoBean> dataList = item.getInfoList();
                            infoBeanList.addAll(dataList);
                            //数据库存储
                            if(dataList.size() > 0){
                                //删除原来的，再加入现在的
                                if(!cleared){
                                    // The old "m" rows go only when new data exists, so an empty
                                    // reply keeps the previous cache; the delete does not clear
                                    // greenDAO's cached entity objects.
                                    DbManager.getInstance().getInfoDao()
                                            .queryBuilder()
                                            .where(InfoBeanDao.Properties.Mark.eq("m"))
                                            .buildDelete()
                                            .executeDeleteWithoutDetachingEntities();
                                    cleared = true;
                                }
                                // Inserts each section in one transaction, overwriting rows that
                                // share a primary key.
                                DbManager.getInstance().getInfoDao().insertOrReplaceInTx(dataList);
                            }
                        }
                        // An empty parsed result is treated as a refresh error, which lets the
                        // activity show its empty view when nothing is listed.
                        if(infoBeanList.size() > 0){
                            if(getView() != null){
                                getView().showRefreshList(infoBeanList);
                            }
                        } else {
                            if(getView() != null){
                                getView().showRefreshError();
                            }
                        }
                    }

                    //刷新失败
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if(getView() != null){
                            getView().showRefreshError();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadMessages() {
        // Binding until DESTROY stops cached results from reaching a destroyed activity.
        mMessageModel.queryLocalInfos()
                .compose(getLifecycle().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(infoBeans -> {
                    dispatchRefreshList(infoBeans);
                });
    }

    public void loadMoreMessages(String sendTime) {
        SignedApi.request("jmportalnzjk", "pushinfolist",
                mMessageModel.buildPushParams(sendTime, "2"), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        //解析返回数据列表
                        List<InfoListEntity> infoListEntity = new MessageParser().parse(result);
                        //更新本地标识
                        if(infoListEntity.size() > 0){
                            // Only the first section's flag is stored, and only when the reply has
                            // at least one section.
                            PreferenceUtils.getInstance().put("message", infoListEntity.get(0).getFlag());
                        }
                        //遍历解析数据
                        List<InfoBean> list = new ArrayList<>();
                        for (InfoListEntity item : infoListEntity) {
                            list.addAll(item.getInfoList());
                        }
                        //刷新界面
                        if(getView() != null){
                            // An empty list is still passed on; the activity then appends nothing
                            // and closes the loading footer.
                            getView().showMoreInfoList(list);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if(getView() != null){
                            getView().showMoreError();
                        }
                    }
                });
    }

    private void dispatchRefreshList(List<InfoBean> infoBeanList) throws Exception {
        // A null or empty cache leaves the view unchanged, so the screen waits for the network
        // refresh.
        if(infoBeanList != null && infoBeanList.size() > 0 && getView() != null){
            getView().showRefreshList(infoBeanList);
        }
    }
}
