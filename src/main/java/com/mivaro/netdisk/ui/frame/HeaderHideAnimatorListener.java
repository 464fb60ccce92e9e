/*
 * Runs when the header-hide animation ends. It makes the header GONE, which hideHeaderView treats
 * as already hidden, and resets the transformer's progress bar and labels.
 */
package com.mivaro.netdisk.ui.frame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HeaderHideAnimatorListener
	extends AnimatorListenerAdapter
{

	HeaderHideAnimatorListener(PullHeaderTransformer pullheadertransformer)
	{
		transformer = pullheadertransformer;
	}

	public void onAnimationEnd(Animator animator)
	{
		View view = transformer.getHeaderView();
		if (view != null)
		{
			view.setVisibility(8);
		}
		transformer.onReset();
	}

	final PullHeaderTransformer transformer;
}
