/*
 * Connects a game's user login and Google Play purchases to PluginWrapper callbacks, with two
 * login back ends: a Facebook session and the LoginSDK. configDeveloperInfo must run first. It
 * stores the game ID and language code that LoginSDK is started with, and sets the static mPlugin
 * through which the host's static onActivityResult reaches this instance. Login, logout and
 * purchase all report their outcomes through PluginWrapper; the LoginSDK login screen and the
 * billing flow send their results back through onActivityResult.
 */
package org.syvovel.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.cymetec.play168sdk.LoginSDK;
import com.cymetec.play168sdk.SDKResult;
import com.cymetec.play168sdk.baseLib.SdkManagr;

import java.util.Hashtable;

import org.json.JSONObject;
import org.syvovel.plugins.googleplay.IabHelper;
import org.syvovel.plugins.googleplay.IabResult;
import org.syvovel.plugins.googleplay.Purchase;
import org.syvovel.protocols.InterfaceIAP;
import org.syvovel.protocols.InterfaceUser;
import org.syvovel.protocols.PluginInterface;
import org.syvovel.protocols.PluginWrapper;

public class PluginCymetec extends PluginInterface implements
                                                  InterfaceUser,
                                                  InterfaceIAP
{
    /**
     * A fresh billing helper is created on each payForProduct call. It is kept so that
     * onActivityResult can hand it the purchase result.
     */
    private IabHelper mHelper = null;
    private String gameID;
    /**
     * Numeric code chosen in configDeveloperInfo and passed to LoginSDK.initWithGameID.
     */
    private String language;
    private String orientation;
    /**
     * Created by a UCUBE login. logout and the Facebook failure paths also create one on demand,
     * so their closeSession call has an instance.
     */
    private LoginSDK mCube = null;

    /**
     * Set by configDeveloperInfo; until then onActivityResult does nothing.
     */
    static PluginCymetec mPlugin = null;

    /**
     * Must be called from the host activity's onActivityResult. The billing helper sees every
     * result first. Request 9999 is the LoginSDK login screen; any other code, including the
     * purchase request 10001, is also passed to the active Facebook session.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mPlugin != null) {
            if (mPlugin.mHelper != null) {
                mPlugin.mHelper.handleActivityResult(requestCode, resultCode, data);
            }

            if (requestCode == 9999) {
                if(mPlugin.mCube != null){
                    if (Activity.RESULT_OK == resultCode && data != null) {
                        SDKResult info = (SDKResult)data.getSerializableExtra("com.cymetec.LoginSDK.LoginResult");
                        // Only HTTP status 200 moves on to fetching the game account, which ends
                        // in didReceiveGameAccount. Any other status, or a result that is not OK,
                        // sends no login callback.
                        switch (info.getHttpStatus()) {
                            case 200:
                                mPlugin.mCube.fetchGameAccountFromSession();
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                Session fbSession = Session.getActiveSession();
                if (fbSession != null) {
                    fbSession.onActivityResult(mActivity, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo)
    {
        gameID = cpInfo.get("gameID");
        String l = cpInfo.get("language");
        // Maps the language name to LoginSDK's numeric code; for example, UCB_LANG_ENGLISH gives
        // "2". Any other name leaves language as it was.
        if(l.equals("UCB_LANG_CHINESE_TRAD")){
            language = "1";
        }
        if(l.equals("UCB_LANG_ENGLISH")) {
            language = "2";
        }
        if(l.equals("UCB_LANG_RUSSIAN")) {
            language = "3";
        }
        if(l.equals("UCB_LANG_TURKISH")) {
            language = "4";
        }
        if(l.equals("UCB_LANG_JAPANESE")) {
            language = "5";
        }
        if(l.equals("UCB_LANG_KOREAN")) {
            language = "6";
        }

        // Registering the instance here is what lets the static onActivityResult route results to
        // it.
        mPlugin = this;
        PluginWrapper.onConfigResultSuccess(this);
    }



    @Override
    public void login(final Hashtable<String, String> cpInfo)
    {

        /*
        cpInfo可填写以下参数：
        loginType: FACEBOOK/UCUBE
        loginLast: false/true，默认为false
        */
        String loginType =  cpInfo.get("loginType");
        // Boolean.valueOf yields true only for "true" in any case. A missing or other value means
        // false, which forces a fresh login by clearing the stored session first.
        Boolean loginLast = Boolean.valueOf(cpInfo.get("loginLast"));

        // The two type checks are independent. A type other than FACEBOOK or UCUBE starts nothing
        // and sends no callback.
        if(loginType.equals("FACEBOOK")){
            if(!loginLast) {
                Session fbSession = Session.getActiveSession();
                if (fbSession != null) {
                    fbSession.closeAndClearTokenInformation();
                }
            }

            // Opens the session with the login UI allowed. Every later state change is routed to
            // sessionStateChanged, which sends the result.
            Session.openActiveSession(mActivity, true, new Session.StatusCallback() {

                // callback when session changes state
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    sessionStateChanged(session, state, exception);
                }
            });
        }

        if(loginType.equals("UCUBE")){

            // A new LoginSDK is made on each login. Its listener must be set before checkSession,
            // because checkSessionComplete drives the rest of the flow.
            mCube = new LoginSDK(mActivity);
            mCube.setSDKListener(new SdkManagr.SDKListener() {
                @Override
                public void didReceiveGameAccountFailWithError(String reason) {
                    PluginWrapper.onLoginResultFail(PluginCymetec.this);
                }

                @Override
                public void didReceiveGameAccount(String gameAccount) {
                    PluginWrapper.onLoginResult(PluginCymetec.this, 0, gameAccount);
                }

                @Override
                public void checkSessionComplete(boolean bSuccess, boolean bNeedLogin) {
                    // A valid session that needs no login fetches the account at once. Otherwise
                    // the login screen opens with request 9999, and its result returns through
                    // onActivityResult.
                    if (bSuccess && !bNeedLogin) {
                        mCube.fetchGameAccountFromSession();
                    } else {
                        Intent intent = LoginSDK.OpenSession();
                        mActivity.startActivityForResult(intent, 9999);
                    }
                }
            });
            mCube.initWithGameID(gameID, language);
            mCube.setForceBind(false);
            mCube.setShowPlayButton(true);

            if(!loginLast) {
                mCube.closeSession(mContext);
            }
            mCube.checkSession();
        }
    }

    @Override
    public void logout(Hashtable<String, String> userInfo)
    {
        // Clears both back ends no matter which one logged in, then reports success
        // unconditionally.
        Session fb = Session.getActiveSession();
        if (fb != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }

        // Creates and initializes a LoginSDK if no login made one, so closeSession always has an
        // instance.
        if(mCube == null) {
            mCube = new LoginSDK(mActivity);
            mCube.initWithGameID(gameID, language);
        }
        mCube.closeSession(mContext);


        PluginWrapper.onLogoutResultSuccess(this);
    }


    @Override
    public void payForProduct(final Hashtable<String, String> purchaseInfo)
    {
        final String GPPublicKey = purchaseInfo.get("GPPublicKey");
        final String prodId = purchaseInfo.get("prodId");

        // Runs on the main thread. A new helper is set up with the given public key, then the
        // purchase flow starts with request 10001, and a completed purchase is consumed before
        // success is reported.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mHelper = new IabHelper(mActivity, GPPublicKey);

                    mHelper.enableDebugLogging(true);
                    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                        @Override
                        public void onIabSetupFinished(IabResult result) {
                            if (!result.isSuccess()) {
                                // 初始化失败
                                PluginWrapper.onPayResultFail(PluginCymetec.this, result.toString());
                            } else {
                                LogD("GOOGLE PLAY 初始化成功");


                                mHelper.launchPurchaseFlow(mActivity,
                                        prodId,
                                        10001,
                                        new IabHelper.OnIabPurchaseFinishedListener() {
                                            @Override
                                            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

                                                LogD("GP支付返回: " + result + ", purchase: " + purchase);
                                                // A failed flow reports failure; a successful one
                                                // with a null purchase sends no callback.
                                                if (result.isFailure()) {
                                                    PluginWrapper.onPayResultFail(PluginCymetec.this, "支付失败：" + result + ", purchase: " + purchase);
                                                } else if (purchase != null) {
                                                    // Consuming the purchase lets the same product be
                                                    // bought again. Success is reported only after
                                                    // consumption succeeds.
                                                    mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                                        @Override
                                                        public void onConsumeFinished(Purchase purchase, IabResult result) {

                                                            if (result.isSuccess()) {
                                                                try {
                                                                    // The success payload holds the purchaseInfo table
                                                                    // under info, together with the order ID, the
                                                                    // purchase token as receipt, and the signature.
                                                                    JSONObject json = new JSONObject();
                                                                    json.put("info", purchaseInfo);
                                                                    json.put("orderid", purchase.getOrderId());
                                                                    json.put("receipt", purchase.getToken());
                                                                    json.put("signature", purchase.getSignature());

                                                                    PluginWrapper.onPayResultSuccess(PluginCymetec.this, json.toString());
                                                                } catch (Exception e) {
                                                                }
                                                            } else {
                                                                PluginWrapper.onPayResultFail(PluginCymetec.this, "消费失败：" + result + ", purchase: " + purchase);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }
                        }
                    });

                } catch (Exception e) {
                    // An exception thrown while creating or setting up the helper reports a
                    // failure with no message.
                    PluginWrapper.onPayResultFail(PluginCymetec.this);
                }
            }
        });
    }

    /**
     * Acts only on an OPENED state without an exception, or on any exception; other states, such
     * as opening, pass silently. An opened session fetches the Graph "me" user and reports its ID
     * as the login result.
     */
    public void sessionStateChanged(Session session, SessionState state, Exception exception) {
        if (exception == null && state.equals(SessionState.OPENED)) {

            Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    // On a Graph error the failure is reported with the error code and message.
                    // The Facebook token and the LoginSDK session are then both cleared.
                    if (response.getError() != null) {
                        Session.getActiveSession().closeAndClearTokenInformation();
                        PluginWrapper.onLoginResultFail(PluginCymetec.this,
                                String.format("登录失败1：%d:%s", response.getError().getErrorCode(), response.getError().getErrorMessage()));
                        if (mCube == null) {
                            mCube = new LoginSDK(mActivity);
                            mCube.initWithGameID(gameID, language);
                        }
                        mCube.closeSession(mContext);
                    } else {
                        PluginWrapper.onLoginResultSuccess(PluginCymetec.this, user.getId());
                    }
                }
            });

            // Sends the request asynchronously; the callback above delivers the result.
            Request.executeBatchAsync(request);

        } else if(exception != null) {
            // A session exception gets the same cleanup as a Graph error, with the exception text
            // in the failure message.
            Session.getActiveSession().closeAndClearTokenInformation();
            PluginWrapper.onLoginResultFail(PluginCymetec.this, String.format("登录失败2：%s", exception.toString()));
            if (mCube == null) {
                mCube = new LoginSDK(mActivity);
                mCube.initWithGameID(gameID, language);
            }
            mCube.closeSession(mContext);
        }
    }

    /**
     * Opens a chooser of mail apps for a message with toWho as the mailto recipient and the given
     * subject and body.
     */
    public void sendEmail(String toWho, String emailTitle, String emailContent) {
        Uri uri = Uri.parse("mailto:" + toWho);
        String[] email = {toWho};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
        intent.putExtra(Intent.EXTRA_SUBJECT, emailTitle); // 主题
        intent.putExtra(Intent.EXTRA_TEXT, emailContent); // 正文
        mActivity.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }

    public void goToComment(){
        // 1、获取应用的包名
        String packageName = mActivity.getPackageName();

        // 2、直接启动进入GooglePlay应用内商品页面
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starts the store page in its own task rather than on top of the game's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }
}
