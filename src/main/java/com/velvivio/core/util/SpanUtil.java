/*
 * Builds SpannableStrings whose tail, from a computed start index to the end of the text, is drawn
 * in a color resource without underline. The start is the first space, the first occurrence of a
 * given substring, or the first 上午 or 下午. The first two methods forward clicks to a listener.
 */
package com.velvivio.core.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;

import com.velvivio.core.CoreApplication;

public class SpanUtil {
	public static SpannableString makeClickableSpan(String allText, final int colorId,
			final OnClickListener listener) {
		SpannableString spanText = new SpannableString(allText);
		// The span starts at the first space, so for "Call now" it covers " now", indexes 4 to 8.
		// The text must contain a space.
		spanText.setSpan(
				new ClickableSpan() {
					public void onClick(View widget) {
						listener.onClick(widget);
					}
					public void updateDrawState(TextPaint ds) {
						// The color is looked up on every draw, so colorId must be a color
						// resource id.
						ds.setColor(CoreApplication.getAppContext()
								.getResources()
								.getColor(colorId));
						ds.setUnderlineText(false);
					}
		       }, 
					allText.indexOf(" "), 
					allText.length(), 
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanText;
	}

	public static SpannableString makeClickableSpanAt(String allText, final int colorId, String startText,
			final OnClickListener listener) {
		SpannableString spanText = new SpannableString(allText);
		// For "Read terms" with startText "terms", the span covers indexes 5 to 10.
		spanText.setSpan(
				new ClickableSpan() {
					public void onClick(View widget) {
						listener.onClick(widget);
					}

					public void updateDrawState(TextPaint ds) {
						ds.setColor(CoreApplication.getAppContext()
								.getResources()
								.getColor(colorId));
						ds.setUnderlineText(false);
					}
				},
				allText.indexOf(startText),
				allText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanText;
	}

	public static SpannableString makeClickableSpanAtMarker(String allText, final int colorId) {
		int marker = allText.indexOf("上午");
		// A 上午 marker that is absent falls back to searching for 下午; if neither is found, marker
		// stays -1.
		if (marker < 0) marker = allText.indexOf("下午");
		SpannableString spanText = new SpannableString(allText);
		spanText.setSpan(
				new ClickableSpan() {
					// Taps do nothing here; this span only recolors the text.
					public void onClick(View widget) {
					}

					public void updateDrawState(TextPaint ds) {
						ds.setColor(CoreApplication.getAppContext()
								.getResources()
								.getColor(colorId));
						ds.setUnderlineText(false);
					}
				},
				marker,
				allText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanText;
	}
}
