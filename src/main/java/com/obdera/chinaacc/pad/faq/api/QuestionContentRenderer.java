/*
 * Shows the content of an FAQ question or answer. The content string holds text, an optional
 * `<img` tag and an optional `<cdel_voice>` section. renderContent cuts the markup off the text
 * and sends the text to showContent. handleImage/handleImageAlt pull out the image URL and load it
 * through Universal Image Loader; a loaded image opens full screen when its layout is tapped.
 * handleVoice stores the voice URL on the question through setAskerName, and playAudio reads it
 * back. So content must be rendered before playback. The static player and the instance's
 * animation and currentImageView are shared across calls.
 */
package com.obdera.chinaacc.pad.faq.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.exam.task.ExamView;
import com.obdera.chinaacc.pad.faq.model.FaqAnswer;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.ui.TouchActivity;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.StorageUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class QuestionContentRenderer {
	private Context context;
	private AnimationDrawable animation;
	private boolean hasImage, hasVoice;
	/**
	 * Static, so one playback is shared by every renderer; null means nothing is loaded.
	 */
	public static MediaPlayer player;
	private ImageView currentImageView;
	/**
	 * Time of the last click that isRapidClick accepted; rejected clicks do not update it.
	 */
	private static long lastClickTime;

	public QuestionContentRenderer(Context context) {
		this.context = context;
	}

	/**
	 * True only while a player exists and is actually playing, not while it is still preparing.
	 */
	public boolean isPlaying() {
		if (player != null && player.isPlaying()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 播放音频
	 */
	public void playAudio(final ImageView imageView, FaqQuestion faqQuestion) {
		// Keeps the view that started the current playback, so stopping from another row restores
		// that row's icon.
		ImageView previousImageView = currentImageView;
		currentImageView = imageView;
		// Acts as a toggle: tapping while playing stops and releases the player instead of
		// starting a new one.
		if (player != null && player.isPlaying()) {
			player.stop();
			player.release();
			player = null;
			// 恢复收听图标
			showListenIcon(previousImageView != null ? previousImageView : imageView);
		} else {
			// The voice URL was stored here by handleVoice.
			String voiceURL = faqQuestion.getAskerName();
			int endIndex = voiceURL.lastIndexOf("/");
			// The cache file name is the part after the last '/'; for example, ".../v/123.amr"
			// gives "123.amr".
			String name = voiceURL.substring(endIndex + 1);
			String fileRoot = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			final String fileDir = ConfigManager.getInstance().getProperties()
					.getProperty("audiopath");
			final String filePath = fileRoot + File.separator + fileDir
					+ File.separator + name;

			final File file = new File(filePath);

			// If a player exists but is not playing yet (still preparing), the call records
			// imageView and does nothing else.
			if (player == null) {
				try {
					player = new MediaPlayer();
					// 本地已有缓存则直接播放，否则在线播放并下载到本地
					if (file.exists()) {
						player.setDataSource(filePath);
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						player.prepareAsync();
					} else {
						player.setDataSource(voiceURL);
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);

						// When there is no cache, the URL is streamed and the same URL is
						// downloaded to filePath in parallel, so later plays use the local file.
						player.prepareAsync();
						FileDownloader fileDown = new FileDownloader(voiceURL,
								filePath);
						fileDown.startDownload();
					}

					player.setOnPreparedListener(new OnPreparedListener() {
						public void onPrepared(MediaPlayer arg0) {
							// Checks player for null because a stop tap may have released it
							// before preparation finished.
							if (player != null) {
								showRecordingAnimation(imageView);
								player.start();
							}
						}
					});
					player.setOnCompletionListener(new OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer arg0) {
							if (player != null) {
								player.stop();
								player.release();
								player = null;
								showListenIcon(imageView);
							}
						}
					});
				} catch (Exception e) {
					// Deletes the cache file so a partial or bad file is not replayed from local
					// storage next time.
					if (file.exists()) {
						file.delete();
					}
					if (player != null) {
						player.release();
						player = null;
					}
					e.printStackTrace();
				}

			}

		}
	}

	public void stopAudio() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * 显示图片
	 */
	public void displayImage(LinearLayout layout, ImageView imageView, String url) {
		// Skips the literal string "(null)" and any URL that BitmapUtil.isImageFile rejects.
		if (!url.equals("(null)")) {
			if (BitmapUtil.isImageFile(url)) {
				try {
				// The same placeholder drawable is used while loading, for an empty URI and on
				// failure. Each call attaches a new ImageLoadListener bound to layout.
				ImageLoader.getInstance().displayImage(url, imageView,
						new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.faq_loading)
								.showImageForEmptyUri(R.drawable.faq_loading)
								.showImageOnFail(R.drawable.faq_loading).cacheInMemory(true).cacheOnDisk(true)
								.imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build(),
						new ImageLoadListener(layout));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * richText方式
	 * 
	 * @param tv
	 * @param con
	 */
	public void setHtmlText(TextView tv, String con, TextView tv_title,
			FaqAnswer faqAnswer) {
		// Shows only the text before the markup. It cuts at "<img" whenever that tag is present,
		// even if a voice tag comes first; otherwise it cuts at "<cdel_voice>".
		if (con.contains("<img") && con.contains("<cdel_voice>")) {
			// 只取文本显示
			tv.setText(Html.fromHtml(escapeHtml(con.substring(0,
					con.indexOf("<img")))));
		} else if (con.contains("<img")) {
			// 只取文本显示
			tv.setText(Html.fromHtml(escapeHtml(con.substring(0,
					con.indexOf("<img")))));
		} else if (con.contains("<cdel_voice>")) {
			// 只取文本显示
			tv.setText(Html.fromHtml(escapeHtml(con.substring(0,
					con.indexOf("<cdel_voice>")))));
		} else {
			tv.setText(Html.fromHtml(escapeHtml(con)));
		}
	}

	/**
	 * Does nothing when con is null. Otherwise the hasImage/hasVoice flags are reset on every call
	 * before the visibility block reads them.
	 */
	public void renderContent(TextView tv, LinearLayout layout,
			LinearLayout imageLayout, ImageView imageView,
			LinearLayout voiceLayout, FaqQuestion faqQuestion,
			FaqAnswer faqAnswer, String con, LinearLayout decIconVoice) {
		if (null != con) {
			if (con.contains("<img") && con.contains("<cdel_voice>")) {
				this.hasImage = true;
				this.hasVoice = true;
				// Voice is only taken from questions. An answer that holds both markers shows its
				// image but not its voice.
				if (faqAnswer == null) {
					handleImageAlt(imageLayout, imageView, faqQuestion, null,
							con);
					handleVoice(voiceLayout, faqQuestion, con);
				} else {
					handleImage(imageLayout, imageView, null, faqAnswer, con);
				}
				// Cuts at whichever marker comes first. For example,
				// "hi<cdel_voice>u</cdel_voice><img…" keeps "hi".
				con = con.substring(0, Math.min(con.indexOf("<img"), con.indexOf("<cdel_voice>")));
				showContent(con, escapeHtml(con), tv, layout, faqAnswer);
			} else if (con.contains("<img")) {
				this.hasImage = true;
				this.hasVoice = false;
				if (faqAnswer == null) {
					handleImageAlt(imageLayout, imageView, faqQuestion, null,
							con);
				} else {
					handleImage(imageLayout, imageView, null, faqAnswer,
							con);
				}
				con = con.substring(0, con.indexOf("<img"));
				showContent(con, escapeHtml(con), tv, layout, faqAnswer);

			} else if (con.contains("<cdel_voice>")) {
				// For an answer the voice marker is cut from the text but no voice area is shown.
				this.hasVoice = faqAnswer == null;
				this.hasImage = false;
				if (faqAnswer == null) {
					handleVoice(voiceLayout, faqQuestion, con);
				}
				con = con.substring(0, con.indexOf("<cdel_voice>"));
				showContent(con, escapeHtml(con), tv, layout, faqAnswer);
			} else {
				this.hasVoice = false;
				this.hasImage = false;
				showContent(con, escapeHtml(con), tv, layout, faqAnswer);
			}
			// 图片 录音区
			if (this.hasVoice && this.hasImage) {
				imageLayout.setVisibility(View.VISIBLE);
				voiceLayout.setVisibility(View.VISIBLE);
				
			} else if (this.hasImage && !this.hasVoice) {
				imageLayout.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the voice area's space in the layout, while GONE in the other
				// branches removes it.
				voiceLayout.setVisibility(View.INVISIBLE);
				
			} else if (this.hasVoice && !this.hasImage) {
				imageLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
				decIconVoice.setVisibility(View.INVISIBLE);
				
			} else if (!this.hasImage && !this.hasVoice) {
				imageLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.GONE);
				
			}
		}
	}
	
	/**
	 * Passes the full string with no marker cutting, so embedded images and tables reach
	 * showContent.
	 */
	public void renderTextContent(TextView tv, LinearLayout layout,
			LinearLayout imageLayout, ImageView imageView,
			LinearLayout voiceLayout, FaqQuestion faqQuestion,
			FaqAnswer faqAnswer, String con) {
		if (null != con) {
			showContent(con, escapeHtml(con), tv, layout, faqAnswer);
		}
	}

	/**
	 * hasImgCon is the escaped text that is shown as plain HTML. con is the raw string, used for
	 * the table and image checks and for ExamView.
	 */
	private void showContent(String con, String hasImgCon, TextView tv,
			LinearLayout layout, FaqAnswer faqAnswer) {
		if (con.contains("<table") || con.contains("<TABLE")) {
			// Swaps the TextView for an ExamView. The view is inserted at index 1 when more than
			// one child remains, otherwise at index 0.
			layout.removeView(tv);
			ExamView examView = new ExamView(context);
			examView.loadParent(con);
			if (layout.getChildCount() > 1) {
				layout.addView(examView, 1);
			} else {
				layout.addView(examView, 0);
			}
		} else if (con.contains("<img") || con.contains("<IMG")) {
			tv.setVisibility(View.GONE);
			layout.removeView(tv);
			ExamView examView = new ExamView(context);
			examView.loadParent(con);
			if (layout.getChildCount() > 1) {
				layout.addView(examView, 1);
			} else {
				layout.addView(examView, 0);
			}
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(Html.fromHtml(hasImgCon));
		}
	}

	/**
	 * 转义HTML
	 * 
	 * @param con
	 * @return 转义后的文本
	 */
	private String escapeHtml(String con) {
		if (StringUtil.isNotEmpty(con)) {
			// &amp; is decoded first, so "&amp;lt;" becomes "&lt;" and then "<".
			con = con.replace("&amp;", "&");
			con = con.replace("&lt;", "<");
			con = con.replace("&gt;", ">");
			con = con.replace("&quot;", "");
			con = con.replace("<iframe", "<内嵌框架");
			con = con.replace("</iframe>", "</内嵌框架>");
			con = con.replace("<script", "<js脚本");
			con = con.replace("</script>", "</js脚本>");
		}
		return con;

	}

	/**
	 * 绑定点击事件
	 * 
	 * @param path
	 *            大图路径
	 */
	private void bindOpenClick(final String path, LinearLayout layout) {
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openFullScreen(path);
			}
		});
	}

	/**
	 * 启动全屏透视ACTIVITY
	 */
	private void openFullScreen(String path) {
		// The full-screen activity only starts when StorageUtil reports an SD card; otherwise a
		// toast is shown.
		if (StorageUtil.hasSdCard()) {
			// 启动全屏透视ACTIVITY
			Intent intent = new Intent(context, TouchActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("from", "QuestionAdapter");
			context.startActivity(intent);
		} else {
			ToastUtil.show(context, R.string.global_please_insert_sdcard);
		}
	}

	/**
	 * 提问图片 如果有图片，显示
	 */
	public void handleImage(LinearLayout imageLayout, ImageView imageView,
			FaqQuestion myDoubt, FaqAnswer faqAnswer, String con) {
		String imgPath = "";
		// 提问图片
		if (con.contains("/>")) {
			int start = con.indexOf("<img");
			int end = con.indexOf("\"", start + "<img src=".length() + 1);
			imgPath = con.substring(start + "<img src=".length() + 1, end);

		} else {
			int start = con.indexOf("<img");
			int end = con.lastIndexOf(">");
			imgPath = con.substring(start + "<img src=".length(), end);
		}

		if (imgPath != null && !"".equals(imgPath) && !"(null)".equals(imgPath)) {
			if (faqAnswer == null) {
				myDoubt.setLastUpdate(imgPath);
			} else {
				faqAnswer.setDate(imgPath);
			}
		}
		imageLayout.setVisibility(View.VISIBLE);

		if (faqAnswer == null) {
			if (myDoubt.getLastUpdate() != null) {
				displayImage(imageLayout, imageView, myDoubt.getLastUpdate());
				myDoubt.setLastUpdate(null);
			}
		} else {
			if (faqAnswer.getDate() != null) {
				displayImage(imageLayout, imageView, faqAnswer.getDate());
				faqAnswer.setDate(null);
			}
		}

	}

	/**
	 * 提问图片 如果有图片，显示
	 */
	public void handleImageAlt(LinearLayout imageLayout, ImageView imageView,
			FaqQuestion myDoubt, FaqAnswer faqAnswer, String con) {
		String imgPath = "";
		// 提问图片
		if (con.contains("/>")) {
			int start = con.indexOf("<img");
			int end = con.indexOf("\"", start + "<img src=".length() + 1);
			imgPath = con.substring(start + "<img src=".length() + 1, end);

		} else {
			int start = con.indexOf("<img");
			int end = con.lastIndexOf(">");
			imgPath = con.substring(start + "<img src=".length(), end);
		}

		if (imgPath != null && !"".equals(imgPath) && !"(null)".equals(imgPath)) {
			if (faqAnswer == null) {
				myDoubt.setLastUpdate(imgPath);
			} else {
				faqAnswer.setDate(imgPath);
			}
		}
		imageLayout.setVisibility(View.VISIBLE);

		if (faqAnswer == null) {
			if (myDoubt.getLastUpdate() != null) {
				displayImage(imageLayout, imageView, myDoubt.getLastUpdate());
				myDoubt.setLastUpdate(null);
			}
		} else {
			if (faqAnswer.getDate() != null) {
				displayImage(imageLayout, imageView, faqAnswer.getDate());
				faqAnswer.setDate(null);
			}
		}

	}

	/**
	 * 提取录音地址并显示录音区
	 */
	public void handleVoice(LinearLayout layout, FaqQuestion question, String con) {
		// The text between the tags becomes the voice URL. If the closing tag is missing, end is
		// -1 and substring throws.
		int start = con.indexOf("<cdel_voice>");
		int end = con.indexOf("</cdel_voice>");
		question.setAskerName(con.substring(start
				+ "<cdel_voice>".length(), end));

		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示正在录音的动画
	 * 
	 * @param imageView
	 */
	private void showRecordingAnimation(ImageView imageView) {
		imageView.setImageResource(R.drawable.recording_animation_new);
		// Assumes the drawable resource is an AnimationDrawable; the cast fails otherwise.
		animation = (AnimationDrawable) imageView.getDrawable();
		animation.start();
	}

	/**
	 * 恢复收听图标并停止动画
	 * 
	 * @param imageView
	 */
	private void showListenIcon(ImageView imageView) {
		imageView.setImageResource(R.drawable.btn_listen3);
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}
	}

	/**
	 * FadeInBitmapDisplayer.animate runs only the first time this listener sees a URI. displayImage creates a new listener
	 * on each call. The click is bound on every successful load.
	 */
	public class ImageLoadListener extends SimpleImageLoadingListener {
		public final List<String> loadedUrls = Collections
				.synchronizedList(new LinkedList<String>());
		private LinearLayout layout;

		public ImageLoadListener(LinearLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap b) {
			if (b != null) {
				ImageView imageView = (ImageView) view;
				// loadedUrls belongs to this listener, which handles only one displayImage call.
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
				// Binds on every successful load; a failed load leaves the layout's previous click
				// handler in place.
				bindOpenClick(imageUri, layout);
			}
		}
	}

	/**
	 * Requires playAudio to have been called at least once; otherwise currentImageView is null.
	 */
	public void resetIcon() {
		currentImageView.setImageResource(R.drawable.btn_listen3);
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}
	}

	/**
	 * 判断是否在500毫秒内重复点击
	 * 
	 * @return 重复点击时返回true
	 */
	public static boolean isRapidClick() {

		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 500) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

}
