package it.elvevan.supershare.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import it.elvevan.supershare.R;

/**
 * Helpers shared by the activities.
 */
public class Util {

	/**
	 * Asks to install the app of the given package; the confirm button opens its store page, the
	 * other button just closes the dialog.
	 */
	public static void showConfirmInstallApp( final Activity activity, String message, String title, final String packageName ) {
		new AlertDialog.Builder( activity )
				.setTitle( title )
				.setMessage( message )
				.setNegativeButton( R.string.cancel, null )
				.setPositiveButton( R.string.install, new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int id ) {
						activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + packageName ) ) );
					}
				} )
				.show();
	}
}
