/*
 * Builds ShowcaseView overlays that spotlight either a given view or a toolbar's home button, with
 * a title and text. Both public methods go through buildShowCaseView, which hides the overlay's
 * own button and hides the overlay when it is tapped.
 */
package com.bramelia.android.common.Helpers;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.bramelia.android.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class Guide {

	public static ShowcaseView showHomeGuide(Activity activity, final Toolbar toolbar, String title, String detail){
		// The library asks for the point when it needs it, so the toolbar's children are read
		// then, not at this call.
		Target t = new Target() {
			@Override
			public Point getPoint() {
				View home = null;
				for (int i = 0; i < toolbar.getChildCount(); i++) {
					View v = toolbar.getChildAt(i);
					// The first ImageButton child is taken as the home button; with none, the
					// whole toolbar is targeted.
					if (v instanceof ImageButton) {
						home = v;
						break;
					}
				}
				if(home != null){
					ViewTarget vt = new ViewTarget(home);
					return vt.getPoint();
				}
				ViewTarget vt = new ViewTarget(toolbar);
				return vt.getPoint();
			}
        };
		return buildShowCaseView(activity, t, title, detail);
	}

	public static ShowcaseView showViewGuide(Activity activity, View view, String title, String detail){
		return buildShowCaseView(activity, new ViewTarget(view), title, detail);
	}

	private static ShowcaseView buildShowCaseView(Activity activity, Target target, String title, String detail){
		final ShowcaseView sv = new ShowcaseView.Builder(activity, true)
				.setTarget(target)
				.setContentTitle(title)
				.setContentText(detail)
				.setStyle(R.style.guideTheme)
				.hideOnTouchOutside()
				.build();
		sv.hideButton();
		// Touches do not reach views beneath the overlay, so the click listener below is what
		// dismisses it on a tap.
		sv.setBlocksTouches(true);
		sv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sv.hide();
			}
		});
		return sv;
	}

}
