package com.garsanix.nongl;

/**
 * Receives the billing setup result. When result.b() is false, the result is logged as a problem.
 */
class BillingSetupListener implements com.a.a.a.a.d {
    final GameActivity activity;

    BillingSetupListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.a.a.e result) {
        if (!result.b()) {
            // Oh noes, there was a problem.
            FileUtils.logDebug("InApp=> Problem setting up In-app Billing: " + result);
        }
        else {
            // Hooray, IAB is fully set up!
            FileUtils.logDebug("InApp=> Setup completed successfully!");
        }
    }
}
