/*
 * Sets up the sample game by passing its layout and container ids to GameActivity and returning
 * settings with game services, automatic sign-in, billing, 2 MSAA samples and 16-bit depth,
 * leaving prefer16Bit false.
 */
package com.garsanix.nongl.example;

import android.view.Menu;

import com.garsanix.nongl.GameActivity;
import com.garsanix.nongl.R;
import com.garsanix.nongl.RendererSettings;

/**
 * The shortest game: its layout holds the container that the GL view is added to.
 */
public class ExampleActivity extends GameActivity {
    public ExampleActivity() {
        super(R.layout.main, R.id.container);
    }

    @Override
    protected RendererSettings createSettings() {
        RendererSettings settings = new RendererSettings();
        settings.useGameServices = true;
        settings.autoSignIn = true;
        settings.useBilling = true;
        settings.msaaSamples = 2;
        settings.depthSize = 16;
        return settings;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the numbers the native side receives when one of these items is
        // chosen.
        menu.add(Menu.NONE, 1, Menu.NONE, "First");
        menu.add(Menu.NONE, 2, Menu.NONE, "Second");
        return super.onCreateOptionsMenu(menu);
    }
}
