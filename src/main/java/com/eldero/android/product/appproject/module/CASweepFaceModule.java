/*
 * Runs the face check requested from a Weex page and reports through onSweepFaceResult or
 * onSweepFaceError from the base module. It first asks for camera and storage permission. It then
 * takes a name and ID number from the stored account, picking the fields by account type. The scan
 * is skipped if the same account passed one within the last five hours. Each passing scan is
 * timestamped in the default preferences under the account's UUID.
 */
package com.eldero.android.product.appproject.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;

import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.data.entity.UserInfo;
import com.eldero.android.weexlib.certify.SweepFaceModule;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class CASweepFaceModule extends SweepFaceModule {

  @SuppressLint("CheckResult")
  @Override
  protected void onSweepFace(final String title, final String subtitle) {
    // The Weex instance's context must be an Activity, because both RxPermissions and the face
    // check are started with it cast to Activity.
    new RxPermissions((Activity) mWXSDKInstance.getContext())
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(result -> {
              if (result) {
                final UserInfo info = AccountLoader.loadAccount(mWXSDKInstance.getContext());
                final String name;
                final String sfzId;
                // Accounts of type "user" supply their real name and ID number. Any other type
                // uses the dept-person fields.
                if ("user".equals(info.getType())) {
                  name = info.getRealName();
                  sfzId = info.getIdNumber();
                } else {
                  name = info.getDeptPerson();
                  sfzId = info.getDeptPersonCode();
                }
                final String accountId = info.getUuid();
                // If either value is empty, the error is reported without any scan.
                if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(sfzId)) {
                  // 距上次扫脸成功超过 5 小时才需重新扫脸
                  long gap = System.currentTimeMillis() - PreferenceUtils.getDefault().getLong(accountId, 0L);
                  // 5 * 60 * 60 * 1000 is 18,000,000 ms. That fits in an int before it is widened
                  // to compare with the long gap.
                  if (gap > 5 * 60 * 60 * 1000) {
                    FaceCompManager.getInstance().startFaceCheck((Activity) mWXSDKInstance.getContext(), SccaAuthConfig.scanType, name, sfzId, new SearchResultListener() {
                      @Override
                      public void onCompareCancel() {
                        onSweepFaceError("取消扫脸");
                      }

                      @Override
                      public void onGetFaceScanSecretKeyFail(String s) {
                        onSweepFaceError(s);
                      }

                      @Override
                      public void searchFail(String s, Activity activity) {
                        onSweepFaceError(s);
                      }

                      @Override
                      public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                        // A face match alone is not enough. The SDK's similarity check against the
                        // same name and ID must also pass.
                        if (SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, sfzId, name, mWXSDKInstance.getContext(), FaceAuthDisplayName.PERSON_AUTH)) {
                          onSweepFaceResult("");
                          // The timestamp is written only after a passing check, so a failed or
                          // cancelled scan does not start the five-hour window.
                          PreferenceUtils.getDefault().putLong(accountId, System.currentTimeMillis());
                        } else {
                          onSweepFaceError("人脸认证失败");
                        }
                      }
                    });
                  } else {
                    // Inside the window, the check is reported as passed with an empty result and
                    // the camera never opens.
                    onSweepFaceResult("");
                  }
                } else {
                  onSweepFaceError("未登录");
                }
              } else {
                // A denial shows a toast and also reports the same text as an error.
                ToastUtils.showText("您已拒绝权限，无法使用拍照组件");
                onSweepFaceError("您已拒绝权限，无法使用拍照组件");
              }
            });
  }
}
