/*
 * Turns an incoming broadcast into a status-bar notification. The "type" extra picks which
 * activity a tap opens, the "message" extra becomes the text, and the app's own label and icon,
 * read from the package manager, fill the title and icon.
 */
package com.rennomex.game;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ReceiverAlarm extends BroadcastReceiver{  
	
    @SuppressLint("InlinedApi")
	@Override
    public void onReceive(Context context, Intent intent) {
    	ApplicationInfo info = null;
    	// Stays empty, which gives a blank notification title, when the label lookup throws
    	// NameNotFoundException.
    	String aName = "";
    	try{
	    	PackageManager packageManager = context.getApplicationContext().getPackageManager();
	    	info = packageManager.getApplicationInfo(context.getPackageName(), 0);
	    	aName = (String) packageManager.getApplicationLabel(info);
    	}catch(PackageManager.NameNotFoundException e){
    	}
        Intent intent2 = null;
		String type = intent.getExtras().getString("type");
		Log.d("GINTAMA", "type=" + type);
		if(type.equals("push_reward")){
			intent2 = new Intent(context, PushReward.class);
		}else if(type.equals("push_verify")){
        	intent2 = new Intent(context, PushVerify.class);
		}else{
        	intent2 = new Intent(context, PushOthers.class);
		}
		String message = intent.getExtras().getString("message");
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification(info.icon, message, System.currentTimeMillis());
		// FLAG_ACTIVITY_NEW_TASK is needed because the PendingIntent starts the activity from
		// outside any existing activity.
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent2, 0);
		n.setLatestEventInfo(context.getApplicationContext(), aName, message, pendingIntent);
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.flags |= Notification.FLAG_HIGH_PRIORITY;
		
		Log.d("GINTAMA", "czx_name2222=" + aName);
		
		// The id is the message's hashCode, so a repeat of the same text replaces its earlier
		// notification while different texts show side by side; FLAG_AUTO_CANCEL removes it once
		// tapped.
		manager.notify(message.hashCode(), n);
		
		Log.d("GINTAMA", "czx_name=" + aName);
    }  
}
