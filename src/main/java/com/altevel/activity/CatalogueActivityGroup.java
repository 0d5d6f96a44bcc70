package com.altevel.activity;

import android.content.Intent;
import android.os.Bundle;

/**
* Tab group hosting the {@link Catalogue} activity.
*/
@SuppressWarnings("deprecation")
public class CatalogueActivityGroup extends TabGroupActivity {

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
// Starts Catalogue as the first child under the id "Catalogue". Failures are only logged.
try {
// Start the catalogue as the first child
startChildActivity("Catalogue", new Intent(this, Catalogue.class));

} catch (Exception e) {
e.printStackTrace();
}
}
}
