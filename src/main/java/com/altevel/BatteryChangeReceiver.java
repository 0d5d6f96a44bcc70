package com.altevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryChangeReceiver extends BroadcastReceiver
{
	private boolean batter_okay;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW))
		{
			batter_okay = true;
		}
		else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY))
		{
			batter_okay = false;
		}
		Intent serviceIntent = new Intent(context, BatteryLowService.class);
		serviceIntent.putExtra("screen_state", batter_okay);
		context.startService(serviceIntent);
	}
	
	
}
