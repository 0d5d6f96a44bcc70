package com.altevel.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Lets the framework's own ActivityGroup and LocalActivityManager run its children. */
@Implements(ActivityGroup.class)
public class PassThroughActivityGroup extends RealParentActivity {
}
