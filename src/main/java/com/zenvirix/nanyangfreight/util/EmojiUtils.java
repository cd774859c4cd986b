/*
 * Replaces text codes with emoji image spans in a TextView. Drawable ids are kept in four groups,
 * and each group ends with the same trailing id, which is left out when the groups are flattened
 * into emojiIds. On the first setEmojiText call, each string array in emojiLayouts is read and its
 * entries are mapped to ids by group offset. The resulting emojiMap is then reused.
 * insertEmojiSpans finds the pattern matches, looks each one up in that map and covers the matched
 * range with an ImageSpan.
 */
package com.zenvirix.nanyangfreight.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

	/** 表情分组空的情况 */
	public static final int[] emptyGroup = new int[] {};

	/** 第一组表情分组 */
	public static final int[] group1Ids = new int[] {
			2131230969, 2131230970, 2131230971, 2131230972, 2131230973,
			2131230974, 2131230975, 2131230976, 2131230977, 2131230978,
			2131230979, 2131230980, 2131230981, 2131230982, 2131230983,
			2131230984, 2131230985, 2131230986, 2131230987, 2131230988,
			2131230937 };

	/** 第二组表情分组 */
	public static final int[] group2Ids = new int[] {
			2131230989, 2131230990, 2131230991, 2131230992, 2131230993,
			2131230994, 2131230995, 2131230996, 2131230997, 2131230998,
			2131230999, 2131231000, 2131231001, 2131231002, 2131231003,
			2131231004, 2131231005, 2131231006, 2131231007, 2131231008,
			2131230937 };

	/** 第三组表情分组 */
	public static final int[] group3Ids = new int[] {
			2131231009, 2131231010, 2131231011, 2131231012, 2131231013,
			2131231014, 2131231015, 2131231016, 2131231017, 2131231018,
			2131231019, 2131231020, 2131231021, 2131231022, 2131231023,
			2131231024, 2131231025, 2131231026, 2131231027, 2131231028,
			2131230937 };

	/** 第四组表情分组 */
	public static final int[] group4Ids = new int[] {
			2131231029, 2131231030, 2131231031, 2131231032, 2131231033,
			2131231034, 2131231035, 2131231036, 2131231037, 2131231038,
			2131231039, 2131231040, 2131231041, 2131231042, 2131231043,
			2131231044, 2131231045, 2131231046, 2131231047, 2131231048,
			2131230937 };

	public static int[][] emojiGroups = new int[][] {
		emptyGroup, group1Ids, group2Ids,
		group3Ids, group4Ids
	};

	/**
	 * Must stay below emojiGroups, because static initializers run in textual order and
	 * buildEmojiIds reads emojiGroups.
	 */
	public static List<Integer> emojiIds = buildEmojiIds();

	/** 各组表情对应的文字数组资源 */
	public static final int[] emojiLayouts = { R.array.amap_navi_api_trafficbar, R.array.amap_navi_api_zoom_button_view, R.array.amap_navi_custom_dialog,
		R.array.amap_navi_lbs_activity_navi, R.array.amap_navi_lbs_activity_route };

	public static HashMap<String, Integer> emojiMap;

	/**
	 *
	 * @param builder 需要显示表情的文本内容
	 */
	public static void insertEmojiSpans(Context context, SpannableStringBuilder builder, Pattern patten, int start, boolean isTagChange) throws Exception {
		// setSpan leaves the characters unchanged, so match offsets stay valid while spans are
		// added.
		Matcher matcher = patten.matcher(builder);
		while (matcher.find()) {
			// 取得要转换为表情的字符串
			String key = matcher.group();
			Log.i("emoji_key", "key ====" + key + "====" + matcher.start());
			// Matches before start belong to an earlier call in the recursion and are skipped.
			if (matcher.start() < start) {
				continue;
			}
			Integer imgRes = emojiMap.get(key);
			// Codes that are missing from emojiMap stay as plain text.
			if (imgRes == null) {
				continue;
			}
			if(isTagChange){
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgRes);
				new BitmapDrawable(context.getResources(), bitmap);
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// The bitmap density is set to 1.5 times the display's, so the bitmap draws at two
				// thirds of its pixel size. For example, a 96 px bitmap on a 480 dpi display gets
				// density 720 and draws at 96 × 480 / 720 = 64 px.
				bitmap.setDensity((int) (dm.densityDpi * 1.5));
				ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
				int end = matcher.start() + key.length();
				builder.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// After one span is set, the search restarts from end in a recursive call and the
				// outer loop breaks. Each further span therefore adds one stack frame.
				if (end < builder.length()) {
					// 如果整个字符串还未验证完，则继续。。。
					insertEmojiSpans(context, builder, patten, end, isTagChange);
				}
			}else{
				ImageSpan span = new ImageSpan(context, imgRes);
				int end = matcher.start() + key.length();
				builder.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				if (end < builder.length()) {
					// 如果整个字符串还未验证完，则继续。。。
					insertEmojiSpans(context, builder, patten, end, isTagChange);
				}
			}

			break;
		}
	}

	/** 将定义好的表情分组放到一个 ArrayList 里边 */
	private static List<Integer> buildEmojiIds() {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < emojiGroups.length; i++) {
			int[] group = emojiGroups[i];
			// length - 1 drops each group's trailing id. The empty group gives a bound of -1 and
			// adds nothing, so emojiIds holds 4 × 20 = 80 ids.
			for (int j = 0; j < group.length - 1; j++) {
				ids.add(Integer.valueOf(group[j]));
			}
		}
		return ids;
	}

	public static void setEmojiText(TextView view, String addString) {
		// The map is built once, from the resources of the first view passed in, and is reused by
		// every later call.
		if (emojiMap == null) {
			emojiMap = new HashMap<>();
			for (int i = 0; i < emojiLayouts.length; i++) {
				String[] keys = view.getContext().getResources().getStringArray(emojiLayouts[i]);
				for (int j = 0; j < keys.length; j++) {
					// Each array is offset by 20 ids. For i = 2 and j = 3 the index is 23, which
					// is group2Ids[3].
					emojiMap.put(keys[j], emojiIds.get((i - 1) * 20 + j));
				}
			}
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(addString);
		Pattern localPattern = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		try {
			// isTagChange is false here, so the ImageSpan(context, resId) branch is used. An
			// exception is logged and the text is still set with whatever spans were added before
			// it.
			insertEmojiSpans(view.getContext(), builder, localPattern, 0, false);
		} catch (Exception ex) {
			Log.e("emoji_error", "" + ex.getMessage());
		}
		view.setText(builder);
	}
}
