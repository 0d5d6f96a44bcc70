/*
 * Hosts MyHome as the first child activity of a TabGroupActivity, started under the id "MyHome"
 * when the group is created.
 */
package com.altevel.activity;

import android.content.Intent;
import android.os.Bundle;

public class MyHomeActivityGroup extends TabGroupActivity 
{
	 @Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			startChildActivity("MyHome", new Intent(this, MyHome.class));  
			
		}
}
