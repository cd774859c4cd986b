/*
 * Receives push callbacks from the Getui SDK and turns pass-through payloads into actions. A JSON
 * payload is parsed into the shared pushModel field and then dispatched by its type: one type
 * opens the forced-login screen, one posts an EventBus event, and other non-empty types show a
 * system notification. Type "20" also has its content read aloud by the iFlytek synthesizer.
 * createTargetIntent and showNotification read pushModel, so they rely on onReceiveMessageData
 * having just assigned it. A delivered client id is stored in SessionPrefs and, for a logged-in
 * user, reported to the server on a background thread.
 */
package com.zenvirix.nanyangfreight.utils.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.Logger;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.FleetManagementActivity;
import com.zenvirix.nanyangfreight.activity.OnlyOneLoginActivity;
import com.zenvirix.nanyangfreight.activity.news.NewsCommentDetailActivity;
import com.zenvirix.nanyangfreight.activity.shops.IntegralDetailsActivity;
import com.zenvirix.nanyangfreight.activity.user.UserDeliveryRecordActivity;
import com.zenvirix.nanyangfreight.activity.user.UserReceiptRecordListActivity;
import com.zenvirix.nanyangfreight.activity.user.UserSystemMsgDetailActivity;
import com.zenvirix.nanyangfreight.api.FreightApi2;
import com.zenvirix.nanyangfreight.event.StringHolder;
import com.zenvirix.nanyangfreight.util.SessionPrefs;
import com.zenvirix.nanyangfreight.second.activity.CarManagerActivity;
import com.zenvirix.nanyangfreight.second.activity.MyTruckDriverActivity;
import com.zenvirix.nanyangfreight.second.user.SecondOrderInfoActivity;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 */
public class GetuiIntentService extends GTIntentService {

	/**
	 * Replaced by a new synthesizer for every type "20" message; kept in a field because
	 * setupSpeechParams configures it through this reference.
	 */
	private SpeechSynthesizer speechSynthesizer;
	/**
	 * Holds the last parsed payload and is overwritten by each message. createTargetIntent and
	 * showNotification read it, so they must run within the same onReceiveMessageData call that
	 * set it.
	 */
	private PushModel pushModel;

	/**
	 * Only logs the init result code; speaking is started right after creation without waiting for
	 * this callback.
	 */
	private InitListener initListener = new InitListener() {

		@Override
		public void onInit(int i) {
			Log.i("wu", "InitListener code ==" + i);
		}
	};

	/**
	 * All playback events are ignored, so nothing reacts when speech starts, ends or fails.
	 */
	private SynthesizerListener synthesizerListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {

		}

		@Override
		public void onSpeakPaused() {

		}

		@Override
		public void onSpeakResumed() {

		}

		@Override
		public void onBufferProgress(int i, int i1, int i2, String s) {

		}

		@Override
		public void onSpeakProgress(int i, int i1, int i2) {

		}

		@Override
		public void onCompleted(SpeechError speechError) {

		}

		@Override
		public void onEvent(int i, int i1, int i2, Bundle bundle) {

		}
	};

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Logger.log("GetuiIntentService", "onReceiveServicePid==");
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		// A message without a payload is dropped silently.
		byte[] payload = msg.getPayload();
		if (payload != null) {
			// Decoded with the platform default charset before JSON parsing.
			String data = new String(payload);
			Logger.log("GetuiIntentService", "data==" + data);
			try {
				pushModel = JsonUtils.parseModel(PushModel.class, data, false);
				// A null parse result skips all handling.
				if (pushModel != null) {
					String type = pushModel.getType();
					if ("-1".equals(type)) {
						// 强制重新登录
						Intent intent = new Intent(getApplicationContext(), OnlyOneLoginActivity.class);
						// NEW_TASK lets an activity be started from this service context;
						// CLEAR_TOP removes activities above an existing instance of the login
						// screen.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else if ("21".equals(type)) {
						// Type "21" only hands the content to EventBus subscribers and shows no
						// notification.
						EventBus.getDefault().post(new StringHolder(pushModel.getContent()));
					} else if (!TextUtils.isEmpty(type)) {
						// 发送通知栏
						showNotification(context);
						// Every other non-empty type gets a notification first; only type "20" is
						// then also spoken.
						if("20".equals(type)){
							// 语音播报
							speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
							// Parameters have to be set before startSpeaking so that this
							// utterance uses them.
							setupSpeechParams();
							speechSynthesizer.startSpeaking(pushModel.getContent(), synthesizerListener);
						}
					}
				}
			} catch (Exception e) {
				// Any exception from parsing, notification or speech drops the message after
				// logging it.
				e.printStackTrace();
				Logger.log("GetuiIntentService", "e==" + e.getMessage());
			}
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Logger.log("GetuiIntentService", "onReceiveClientId==" + clientid);
		// Saved on every delivery whatever the login state; the server is told only when a user is
		// logged in.
		SessionPrefs.putString(context, "clientid", clientid);
		if (SessionPrefs.isLoggedIn(context)) {
			reportClientId(context, clientid);
		}
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
	}

	private Intent createTargetIntent(Context context) {
		Intent targetIntent = null;
		// pushModel must be non-null here; the only caller is reached after the null check in
		// onReceiveMessageData.
		String type = pushModel.getType();
		if (!TextUtils.isEmpty(type)) {
			// Some branches have side effects that run when the notification is built, not when it
			// is tapped: "1" and "2" write audit_state, and "3" reports the message as read.
			switch (type) {
				case "7":
					targetIntent = new Intent(context, MyTruckDriverActivity.class);
					// Type "7" passes logid as deliver_id, while "9" and "10" pass "0" to the same
					// screen.
					targetIntent.putExtra("deliver_id", pushModel.getLogid());
					break;
				case "9":
				case "10":
					targetIntent = new Intent(context, MyTruckDriverActivity.class);
					targetIntent.putExtra("deliver_id", "0");
					break;
				case "8":
				case "11":
				case "12":
					targetIntent = new Intent(context, SecondOrderInfoActivity.class);
					targetIntent.putExtra("truck_driver_id", pushModel.getLogid());
					break;
				case "0":
					targetIntent = new Intent(context, UserSystemMsgDetailActivity.class);
					targetIntent.putExtra("system_id", pushModel.getId());
					break;
				case "1":
					SessionPrefs.putString(context, "audit_state", "2");
					targetIntent = new Intent(context, UserSystemMsgDetailActivity.class);
					targetIntent.putExtra("system_id", pushModel.getId());
					break;
				case "2":
					SessionPrefs.putString(context, "audit_state", "3");
					targetIntent = new Intent(context, UserSystemMsgDetailActivity.class);
					targetIntent.putExtra("system_id", pushModel.getId());
					break;
				case "3":
					reportMessageRead(context, pushModel.getId());
					targetIntent = new Intent(context, NewsCommentDetailActivity.class);
					targetIntent.putExtra("id", pushModel.getLogid());
					break;
				// Clears stored user info and leaves targetIntent null.
				case "-1":
					SessionPrefs.clearUserInfo(context);
					break;
				case "4":
					targetIntent = new Intent(context, IntegralDetailsActivity.class);
					break;
				case "5":
					targetIntent = new Intent(context, IntegralDetailsActivity.class);
					break;
				case "6":
					targetIntent = new Intent(context, UserDeliveryRecordActivity.class);
					break;
				case "24":
					targetIntent = new Intent(context, FleetManagementActivity.class);
					break;
				case "25":
					targetIntent = new Intent(context, CarManagerActivity.class);
					break;
				case "20":
					// Routes by stored user type: "6" opens the receipt record list, and any other
					// value opens the system message detail with the message id.
					String user_type = SessionPrefs.getUserType(context);
					if("6".equals(user_type)){
						targetIntent = new Intent(context, UserReceiptRecordListActivity.class);
					} else {
						targetIntent = new Intent(context, UserSystemMsgDetailActivity.class);
						targetIntent.putExtra("system_id", pushModel.getId());
					}
					break;
				// Unknown non-empty types fall back to the system message detail.
				default:
					targetIntent = new Intent(context, UserSystemMsgDetailActivity.class);
					targetIntent.putExtra("system_id", pushModel.getId());
			}
		}
		// Null when type is empty or "-1".
		return targetIntent;
	}

	private void showNotification(Context context) {
		// Fixed id, so each new push replaces the notification already shown instead of stacking.
		int notifyId = 1;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT means one PendingIntent is reused and its extras
		// are replaced by the newest message. FLAG_IMMUTABLE gives the mutability flag that newer
		// Android versions demand.
		PendingIntent intent = PendingIntent.getActivity(context, 0, createTargetIntent(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification;
		// From API 26 a notification must name a channel, so the builder and the channel created
		// below share the same id string.
		if (Build.VERSION.SDK_INT >= 26) {
			Notification.Builder builder = new Notification.Builder(this, "5996773");
			builder.setContentTitle(pushModel.getTitle());
			builder.setContentText(pushModel.getContent());
			builder.setSmallIcon(R.drawable.app_icon_defined);
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setLights(Color.RED, 200, 200);
			builder.setSound(Uri.parse(""));
			// Starts at once and alternates 200 ms on and 200 ms off, giving three 200 ms buzzes.
			builder.setVibrate(new long[]{0, 200, 200, 200, 200, 200});
			builder.setAutoCancel(true);
			builder.setContentIntent(intent);
			builder.setPriority(Notification.PRIORITY_HIGH);
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon_defined));
			//创建通知渠道
			NotificationChannel notificationChannel = new NotificationChannel("5996773", "安卓10a", NotificationManager.IMPORTANCE_DEFAULT);
			//配置通知渠道的属性
			notificationChannel.enableLights(true);
			//设置通知出现时指示灯的颜色
			notificationChannel.setLightColor(Color.GREEN);
			//设置应用图标是否出现小红点
			notificationChannel.setShowBadge(false);
			// Runs on every notification; creating a channel whose id already exists does not
			// reset settings the user changed.
			manager.createNotificationChannel(notificationChannel);

			notification = builder.build();
		} else {
			// The pre-26 path builds the same notification without a channel.
			Notification.Builder builder = new Notification.Builder(this);
			builder.setContentTitle(pushModel.getTitle());
			builder.setContentText(pushModel.getContent());
			builder.setSmallIcon(R.drawable.app_icon_defined);
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setLights(Color.RED, 200, 200);
			builder.setSound(Uri.parse(""));
			builder.setVibrate(new long[]{0, 200, 200, 200, 200, 200});
			builder.setAutoCancel(true);
			builder.setContentIntent(intent);
			builder.setPriority(Notification.PRIORITY_HIGH);
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon_defined));
			notification = builder.build();
		}

		manager.notify(notifyId, notification);
	}

	/**
	 * 设置合成参数
	 */
	private void setupSpeechParams() {
		//清空参数
		speechSynthesizer.setParameter("params", null);
		//设置使用云端引擎
		speechSynthesizer.setParameter("engine_type", "cloud");
		speechSynthesizer.setParameter("tts_data_notify", "1");
		//设置发音人
		speechSynthesizer.setParameter("voice_name", "xiaoyan");
		//设置合成语速
		speechSynthesizer.setParameter("speed", "50");
		//设置合成音调
		speechSynthesizer.setParameter("pitch", "50");
		speechSynthesizer.setParameter("volume", "50");
		//设置播放器音频流类型
		speechSynthesizer.setParameter("stream_type", "3");
		// 设置播放合成音频打断音乐播放
		speechSynthesizer.setParameter("request_audio_focus", "true");

		// 设置音频保存格式和路径
		speechSynthesizer.setParameter("audio_format", "pcm");
		// The synthesized audio is also written as PCM to a fixed path under the external storage
		// root.
		speechSynthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.pcm");
	}

	/**
	 * The user id is read on the calling thread, and the server call then runs on a new thread so
	 * the push callback is not held up.
	 */
	private void reportMessageRead(Context context, String messageId) {
		final String uid = SessionPrefs.getUserId(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				FreightApi2.buildUpdateSystemState(messageId, uid);
			}
		}).start();
	}

	/**
	 * Follows the same thread pattern as reportMessageRead, sending the user id together with the
	 * new client id.
	 */
	private void reportClientId(Context context, String clientId) {
		final String uid = SessionPrefs.getUserId(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				FreightApi2.buildUpdateDeviceState(uid, clientId);
			}
		}).start();
	}
}
