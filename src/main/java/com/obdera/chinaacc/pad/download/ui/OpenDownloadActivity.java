/*
 * Screen where the user ticks a confirmation image and then sends a signed request to the
 * OPEN_COURSE_DOWNLOAD_URL endpoint. Tapping the image flips the checked flag and the OK button's
 * background together. OK sends only while checked, as a Volley POST whose parameters are built
 * into the URL, and OpenDownloadResponseListener and OpenDownloadErrorListener handle the reply.
 */
package com.obdera.chinaacc.pad.download.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.ViewUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class OpenDownloadActivity extends BaseActivity implements OnClickListener {

  private TextView titleText;
  private ImageView backButton;
  private ImageView checkBox;
  private TextView okButton;

  /**
   * Starts false, so the OK button first shows the gray background and taps on it send nothing.
   */
  private boolean checked = false;

  @Override
  protected void initLayout() {
    setContentView(R.layout.open_download_layout);
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initViews() {
    titleText = (TextView) findViewById(R.id.title_text);
    backButton = (ImageView) findViewById(R.id.back_button);
    // Enlarges the back button's touch area by 80 on each side.
    ViewUtil.expandTouchArea(backButton, 80, 80, 80, 80);
    checkBox = (ImageView) findViewById(R.id.imageView);
    okButton = (TextView) findViewById(R.id.okButton);
    titleText.setText("申请提前开通下载权限");
    updateOkButton();
  }

  @Override
  protected void initListeners() {
    backButton.setOnClickListener(this);
    checkBox.setOnClickListener(this);
    okButton.setOnClickListener(this);
  }

  @Override
  protected void initHandler() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_button:
        finish();
        break;
      case R.id.imageView:
        if (checked) {
          checked = false;
          checkBox.setImageResource(R.drawable.checkbox_unselected);
        } else {
          checked = true;
          checkBox.setImageResource(R.drawable.checkbox_selected);
        }
        updateOkButton();
        break;
      case R.id.okButton:
        if (checked) {
          String userId = UserSession.getUserId();
          String time = DateUtil.format(new Date());
          String platformSource = "1";
          String ckey = AppSettings.getInstance().getPrivateKey();
          String version = AppUtil.getVersionName(context);
          // The signature input is userId, time, platformSource, version and the private key,
          // joined in that order with no separators. Changing the order or any value changes the
          // hash.
          String pkeyStr = userId + time + platformSource + version + ckey;
          // Only the hash is sent; the private key itself is not among the parameters.
          String pkey = HashUtil.hash(pkeyStr);
          Map<String, String> params = new HashMap<String, String>();
          params.put("pkey", pkey);
          params.put("time", time);
          params.put("platformSource", platformSource);
          params.put("version", version);
          params.put("userID", userId);
          // A new random long is added on every send.
          params.put("random", String.valueOf(new Random().nextLong()));

          String baseurl = properties.getProperty("courseapi");
          // The endpoint is the courseapi base plus the OPEN_COURSE_DOWNLOAD_URL path, both read
          // from properties, with the params appended by StringUtil.buildUrl.
          String url = StringUtil.buildUrl(baseurl + properties.getProperty("OPEN_COURSE_DOWNLOAD_URL"), params);
          StringRequest req =
              new StringRequest(Request.Method.POST, url, new OpenDownloadResponseListener(this),
                  new OpenDownloadErrorListener(this));
          DebugMode.log(tag, "downloaded_url = " + url);
          // The request is queued on the application-wide queue under this activity's tag.
          BaseApplication.getInstance().addToRequestQueue(req, tag);
        }
        break;
    }
  }

  private void updateOkButton() {
    if (checked) {
      okButton.setBackgroundResource(R.drawable.download_detail_buton_complete_bg);
    } else {
      okButton.setBackgroundResource(R.drawable.login_btn_test_normal_gray);
    }
  }

  @Override
  protected void cancelRequests() {

  }

}
