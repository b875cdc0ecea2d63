package com.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Dismisses dialogs safely: nothing happens when the dialog is gone, not showing, or its activity is finishing.
 */
public class DialogHelper
{
	private final Context context;

	public DialogHelper(Context context)
	{
		this.context = context;
	}

	public void dismiss(Dialog dialog)
	{
		if (dialog == null || !dialog.isShowing())
		{
			return;
		}
		if (context instanceof Activity && ((Activity) context).isFinishing())
		{
			return;
		}
		try
		{
			dialog.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
