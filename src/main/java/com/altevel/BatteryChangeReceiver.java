/*
 * Forwards battery low and battery okay broadcasts to BatteryLowService as true or false under the
 * "screen_state" extra; any other action resends the field's previous value.
 */
package com.altevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryChangeReceiver extends BroadcastReceiver
{
	private boolean battery_low;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW))
		{
			battery_low = true;
		}
		else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY))
		{
			battery_low = false;
		}
		Intent serviceIntent = new Intent(context, BatteryLowService.class);
		serviceIntent.putExtra("screen_state", battery_low);
		context.startService(serviceIntent);
	}
	
	
}
