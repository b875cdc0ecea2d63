/*
 * Drives one progress target (a ProgressBar, a ProgressDialog, an Activity's window progress or a
 * plain View), chosen by the runtime type of the constructor argument. reset and setMax set the
 * scale, incrementProgress advances it, complete fills it, and run hides or dismisses the target,
 * so the object can be posted as a Runnable. The indeterminate, progress and max fields are shared
 * by these calls. setMax or reset should therefore come before incrementProgress so the activity
 * percentage is scaled against the right maximum.
 */
package com.app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.app.DialogHelper;

public class ProgressUpdater implements Runnable
{
	// key under which the loading tag is stored on the view
	private static final int TAG_KEY = 1090453505;

	private boolean indeterminate;
	private int progress;
	private int max;

	private ProgressBar progressBar;
	private ProgressDialog progressDialog;
	private Activity activity;
	private View view;

	private String tag;

	/**
	 * Only the first matching type is kept. A ProgressBar, which is also a View, fills progressBar
	 * and leaves view null. Any other object leaves all four targets null, and every later call
	 * then does nothing.
	 */
	public ProgressUpdater(Object progress)
	{
		if (progress instanceof ProgressBar)
		{
			progressBar = (ProgressBar)progress;
		}
		else if (progress instanceof ProgressDialog)
		{
			progressDialog = (ProgressDialog)progress;
		}
		else if (progress instanceof Activity)
		{
			activity = (Activity)progress;
		}
		else if (progress instanceof View)
		{
			view = (View)progress;
		}
	}

	public void reset()
	{
		if (progressBar != null)
		{
			progressBar.setProgress(0);
			progressBar.setMax(10000);
		}

		if (progressDialog != null)
		{
			progressDialog.setProgress(0);
			progressDialog.setMax(10000);
		}

		if (activity != null)
		{
			activity.setProgress(0);
		}

		indeterminate = false;
		progress = 0;
		max = 10000;
	}

	public void setMax(int max)
	{
		// A non-positive maximum marks the total as unknown: the scale falls back to 10000 and
		// each increment becomes a single step.
		if (max <= 0)
		{
			indeterminate = true;
			max = 10000;
		}

		this.max = max;

		if (progressBar != null)
		{
			progressBar.setProgress(0);
			progressBar.setMax(max);
		}

		if (progressDialog != null)
		{
			progressDialog.setProgress(0);
			progressDialog.setMax(max);
		}
	}

	public void incrementProgress(int increment)
	{
		if (progressBar != null)
		{
			progressBar.incrementProgressBy(indeterminate ? 1 : increment);
		}

		if (progressDialog != null)
		{
			progressDialog.incrementProgressBy(indeterminate ? 1 : increment);
		}

		if (activity != null)
		{
			int percent;
			if (indeterminate)
			{
				// In indeterminate mode the activity value rises by one per call, whatever
				// increment was passed.
				percent = progress++;
			}
			else
			{
				progress += increment;
				// The long cast keeps progress * 10000 from overflowing before the division; for
				// example, progress 250 of max 1000 gives 2500.
				percent = (int) ((long) progress * 10000 / max);
			}

			// The value is capped just below 10000, so only complete reaches the end value used
			// here.
			if (percent > 9999)
			{
				percent = 9999;
			}

			activity.setProgress(percent);
		}
	}

	public void complete()
	{
		if (progressBar != null)
		{
			// Each bar is filled to its own current maximum, so this works after either reset or
			// setMax.
			progressBar.setProgress(progressBar.getMax());
		}

		if (progressDialog != null)
		{
			progressDialog.setProgress(progressDialog.getMax());
		}

		if (activity != null)
		{
			activity.setProgress(9999);
		}
	}

	@Override
	public void run()
	{
		dismiss(tag);
	}

	private void dismiss(String tag)
	{
		if (progressDialog != null)
		{
			new DialogHelper(progressDialog.getContext()).dismiss(progressDialog);
		}

		if (activity != null)
		{
			activity.setProgressBarIndeterminateVisibility(false);
			activity.setProgressBarVisibility(false);
		}

		if (progressBar != null)
		{
			progressBar.setTag(TAG_KEY, tag);
			progressBar.setVisibility(View.VISIBLE);
		}

		View v = progressBar != null ? progressBar : view;
		if (v != null)
		{
			Object oldTag = v.getTag(TAG_KEY);
			if (oldTag == null || oldTag.equals(tag))
			{
				v.setTag(TAG_KEY, null);

				// A plain View or an indeterminate bar is hidden; a determinate bar stays visible
				// showing its last value.
				if (progressBar == null || progressBar.isIndeterminate())
				{
					v.setVisibility(View.GONE);
				}
			}
		}
	}
}
