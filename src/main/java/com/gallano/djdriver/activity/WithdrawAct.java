/*
 * Handles withdrawing money to a WeChat account. Each resume loads the withdraw info on the shared
 * executor and shows it with showWxInfo, which also stores it in wxInfo for the withdraw dialog.
 * The bind button starts a WeChat login through the Umeng API, and authListener fetches the info
 * again, fills in the WeChat name, avatar and typed amount, and calls bindWx. The confirm button
 * accepts amounts of at least 3, then shows a dialog whose confirmation runs submitWithdraw on the
 * executor. onCoreMsg reacts to message types 499, 494 and 501, and Umeng needs onActivityResult
 * forwarded and release called in onDestroy.
 */
package com.gallano.djdriver.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.CoreMessage;
import com.gartetia.taxi.core.entity.WithdrawInfo;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.entity.DialogHelper;
import com.gallano.djdriver.helper.ActivityTitleHelper;
import com.gallano.djdriver.widget.LayoutDialog;
import com.gallano.djmb.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WithdrawAct extends Root implements View.OnClickListener, CoreListener {
    Context context;
    private TextView wxPrompt;
    ImageView avatar;
    ImageView avatarBg;
    private TextView wxName;
    private Button bindButton;
    private Button confirmButton;
    EditText amountInput;
    /**
     * Stays null until the info loads or a bind succeeds. The withdraw dialog refuses to submit
     * while it is null.
     */
    WithdrawInfo wxInfo;
    ProgressDialog loadingDialog;
    /**
     * Assigned only when the bind button is pressed, although onCoreMsg also uses it to start the
     * login.
     */
    UMShareAPI shareApi;
    private String tag = getClass().getSimpleName();

    MainApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApp) getApplication();
        setContentView(R.layout.act_withdraw);
        context = this;
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is shown before the load; showWxInfo dismisses it once info arrives.
        loadingDialog.show();
        app.appData.executor.execute(loadInfoTask);
    }

    Runnable loadInfoTask = new Runnable() {
        @Override
        public void run() {
            CoreMessage cm = app.appData.getWithdrawInfo(WithdrawAct.this);
            // Only code 200 updates the screen; other codes leave it as it was.
            if (cm.code == 200) {
                final WithdrawInfo wxInfo = (WithdrawInfo) cm.data;
                WithdrawAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWxInfo(wxInfo);
                    }
                });
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_bind:
                loadingDialog.show();
                UMShareConfig umShareConfig = new UMShareConfig();
                // Asks Umeng to run authorisation whenever user info is requested, so binding
                // always goes through a WeChat login.
                umShareConfig.isNeedAuthOnGetUserInfo(true);
                shareApi = UMShareAPI.get(context);
                shareApi.setShareConfig(umShareConfig);
                shareApi.getPlatformInfo(WithdrawAct.this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.confirm:
                try {
                    // An empty or non-numeric entry throws and gives the "amount wrong" toast.
                    // "2.5" is rejected as under 3, and "3" passes.
                    double currentMoney = Double.parseDouble(amountInput.getText().toString());
                    if (currentMoney < 3) {
                        Toast.makeText(context, "最低提现金额不能小于3元", Toast.LENGTH_LONG).show();
                        break;
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "金额有误，请重新输入", Toast.LENGTH_LONG).show();
                    break;
                }
                // Reached only when the amount parsed and is at least 3.
                showWithdrawDialog();
        }
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Binding goes ahead only when the login returns both access_token and openid;
            // otherwise the spinner is just dismissed.
            if (map != null && !map.isEmpty()) {
                String access_token = map.get("access_token");
                String openid = map.get("openid");
                if (access_token != null && openid != null) {
                    final String wxName = map.get("screen_name");
                    final String wxIcon = map.get("iconurl");
                    final String wxCode = access_token;
                    final String wxError = "";
                    final String wxId = openid;
                    // The current info is fetched first. Only if that succeeds are the WeChat
                    // fields copied in and bindWx called; if it fails, cm keeps the failure and
                    // the code below reports it.
                    CoreMessage cm = app.appData.getWithdrawInfo(context);
                    if (cm.code == 200) {
                        wxInfo = (WithdrawInfo) cm.data;
                        // Keeps the typed amount, so showWxInfo puts the same amount back into the
                        // input instead of replacing it.
                        wxInfo.amount = amountInput.getText().toString();
                        wxInfo.bound = true;
                        wxInfo.nickname = wxName;
                        wxInfo.avatarUrl = wxIcon;
                        cm = app.appData.bindWx(context, wxCode, wxError, wxName, wxIcon, wxId);
                    }
                    // A final copy is needed because cm is reassigned above and the Runnable can
                    // only capture final locals.
                    final CoreMessage coremsg = cm;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            if (coremsg.code == 200) {
                                // Shows the locally updated wxInfo rather than loading it again.
                                showWxInfo(wxInfo);
                            } else {
                                String err_msg = coremsg.message;
                                if (TextUtils.isEmpty(err_msg)) {
                                    err_msg = "微信信息有误，请稍后重试";
                                }
                                Toast.makeText(WithdrawAct.this, err_msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    loadingDialog.dismiss();
                }
            } else {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            loadingDialog.dismiss();
            String message = throwable.getMessage();
            // Messages under 10 characters are shown as they are, and longer ones are replaced by
            // a generic retry text. An empty or null message shows no toast.
            if (!TextUtils.isEmpty(message) && message.length() < 10) {
                Toast.makeText(WithdrawAct.this, message, Toast.LENGTH_LONG).show();
            } else if (!TextUtils.isEmpty(message)) {
                Toast.makeText(WithdrawAct.this, "绑定遇到错误，请重新绑定", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            loadingDialog.dismiss();
            Toast.makeText(WithdrawAct.this, "绑定取消", Toast.LENGTH_LONG).show();
        }
    };

    Runnable unbindTask = new Runnable() {
        @Override
        public void run() {
            app.appData.unbindWx(WithdrawAct.this);
        }
    };

    private void showWithdrawDialog() {
        LayoutDialog layoutDialog = new LayoutDialog(context,
                R.layout.tixian_dialog) {

            @Override
            public void processClickEvent(View view) {
                switch (view.getId()) {
                    case R.id.btn_confirm:
                        // Without loaded info there is no account to pay into, so the dialog
                        // closes without submitting.
                        if (wxInfo == null) {
                            Toast.makeText(WithdrawAct.this, "微信信息有误，请稍后重试", Toast.LENGTH_LONG).show();
                            dismiss();
                            break;
                        }
                        // Sends the amount text, the displayed WeChat name trimmed, and the
                        // account from wxInfo. submitWithdraw parses the amount again on the
                        // executor.
                        submitWithdraw(amountInput.getText().toString()
                                , wxName.getText().toString().trim()
                                , wxInfo.account);
                        dismiss();
                        break;
                    case R.id.btn_cancel:
                        dismiss();
                        break;
                }
            }
        };
        // Touching outside the dialog closes it, which acts the same as cancel.
        layoutDialog.setCanceledOnTouchOutside(true);
        layoutDialog.show();
    }

    private void initViews() {
        ActivityTitleHelper.setupTitleWithMode(this, findViewById(R.id.title_all), "提现", 3);
        loadingDialog = new ProgressDialog(DialogHelper.themedContext(this));
        loadingDialog.setMessage("请稍候...");
        wxPrompt = (TextView) findViewById(R.id.wx_prompt);
        avatar = (ImageView) findViewById(R.id.icon);
        avatarBg = (ImageView) findViewById(R.id.icon_bg);
        wxName = (TextView) findViewById(R.id.wx_name);
        bindButton = (Button) findViewById(R.id.wx_bind);
        bindButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        amountInput = (EditText) findViewById(R.id.tx_price);
    }

    @Override
    public void onCoreMsg(final CoreMessage cm) {
        // For 499 the outcome is only reported. For 494, a success with bound info is shown, while
        // an unbound result or any failure starts the WeChat login. For 501, only success starts
        // the login. Every branch dismisses the spinner.
        if (cm.type == 499) {
            if (cm.code == 200) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(WithdrawAct.this, "您的提现申请已提交，我们会在3个工作日内处理，请保持微信畅通", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(WithdrawAct.this, cm.toString(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else if (cm.type == 494) {
            if (cm.code == 200) {
                final WithdrawInfo wxInfo = (WithdrawInfo) cm.data;
                WithdrawAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (wxInfo.bound) {
                            showWxInfo(wxInfo);
                        } else {
                            shareApi.getPlatformInfo(WithdrawAct.this, SHARE_MEDIA.WEIXIN, authListener);
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        shareApi.getPlatformInfo(WithdrawAct.this, SHARE_MEDIA.WEIXIN, authListener);
                    }
                });
            }
        } else if (cm.type == 501) {
            if (cm.code == 200) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        shareApi.getPlatformInfo(WithdrawAct.this, SHARE_MEDIA.WEIXIN, authListener);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        }
    }

    final void showWxInfo(WithdrawInfo wxInfo) {
        this.wxInfo = wxInfo;
        // Moves the cursor to the end of the filled-in amount.
        amountInput.setText(this.wxInfo.amount);
        amountInput.setSelection(amountInput.getText().length());
        wxName.setText(this.wxInfo.nickname);
        if (this.wxInfo.bound) {
            bindButton.setText("重新绑定");
        } else {
            bindButton.setText("绑定微信账号");
        }
        // The avatar is loaded only when a URL is present, and the bitmap is set when loading
        // completes.
        if (!TextUtils.isEmpty(this.wxInfo.avatarUrl)) {
            ImageLoader.getInstance().loadImage(this.wxInfo.avatarUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    avatar.setImageBitmap(loadedImage);
                }
            });
        }
        // Dismisses the spinner shown by onResume or by the bind button.
        loadingDialog.dismiss();
    }


    public void submitWithdraw(final String amount, final String name, final String account) {
        app.appData.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Negative amounts are refused with a toast. Zero passes this check, while the
                // confirm button has already required at least 3.
                float amoutWithdraw = 0;
                try {
                    amoutWithdraw = Float.parseFloat(amount);
                    if (amoutWithdraw < 0) {
                        WithdrawAct.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "提现金额不能小于0", Toast.LENGTH_LONG).show();
                                loadingDialog.dismiss();
                            }
                        });
                    } else {
                        // Only a code other than 200 is reported here; a success code leads to no
                        // action in this method.
                        final CoreMessage cm = app.appData.withdraw(context, WithdrawAct.this, amoutWithdraw, name, account);
                        if (cm.code != 200) {
                            WithdrawAct.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, cm.toString(), Toast.LENGTH_LONG).show();
                                    loadingDialog.dismiss();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    WithdrawAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "金额有误，请重新输入", Toast.LENGTH_LONG).show();
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the login result to Umeng so that authListener receives it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Umeng instance held for this activity.
        UMShareAPI.get(this).release();
    }
}
