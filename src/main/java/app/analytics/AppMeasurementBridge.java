/*
 * Abstract base that adds nothing beyond the MeasurementApi interface it implements.
 */
package app.analytics;

import measurement.MeasurementApi;

public abstract class AppMeasurementBridge implements MeasurementApi {

}
