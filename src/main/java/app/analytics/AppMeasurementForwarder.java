/*
 * Each overridden MeasurementApi method here passes its arguments unchanged to one delegate given
 * to the constructor and returns whatever that delegate returns. No state is kept besides that
 * reference, so ordering rules, threading and null handling are all those of the delegate.
 * Extending AppMeasurementBridge lets this forwarder stand wherever that abstract type is
 * expected.
 */
package app.analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import measurement.MeasurementApi;

public final class AppMeasurementForwarder extends AppMeasurementBridge {
    /**
     * Not checked for null here; every forwarding method dereferences it directly.
     */
    public final MeasurementApi delegate;

    public AppMeasurementForwarder(MeasurementApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void logEvent(String origin, String name, Bundle bundle) {
        this.delegate.logEvent(origin, name, bundle);
    }

    @Override
    public final Map getUserProperties(String origin, String name, boolean includeInternal) {
        // No copy is made here; the caller gets the exact reference the delegate returns.
        return this.delegate.getUserProperties(origin, name, includeInternal);
    }

    @Override
    public final String getAppInstanceId() {
        return this.delegate.getAppInstanceId();
    }

    @Override
    public final String getCurrentScreenName() {
        return this.delegate.getCurrentScreenName();
    }

    @Override
    public final String getCurrentScreenClass() {
        return this.delegate.getCurrentScreenClass();
    }

    @Override
    public final String getGmpAppId() {
        return this.delegate.getGmpAppId();
    }

    @Override
    public final long generateEventId() {
        // The id comes entirely from the delegate; no counter is kept in this class.
        return this.delegate.generateEventId();
    }

    @Override
    public final void beginAdUnitExposure(String adUnitId) {
        // Begin and end are forwarded separately, so pairing them by ad unit id is left to the
        // caller and the delegate.
        this.delegate.beginAdUnitExposure(adUnitId);
    }

    @Override
    public final void endAdUnitExposure(String adUnitId) {
        this.delegate.endAdUnitExposure(adUnitId);
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle) {
        this.delegate.setDefaultEventParameters(bundle);
    }

    @Override
    public final void setConditionalUserProperty(String origin, String name, Bundle bundle) {
        this.delegate.setConditionalUserProperty(origin, name, bundle);
    }

    @Override
    public final List getConditionalUserProperties(String origin, String name) {
        return this.delegate.getConditionalUserProperties(origin, name);
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        return this.delegate.getMaxUserProperties(origin);
    }
}
