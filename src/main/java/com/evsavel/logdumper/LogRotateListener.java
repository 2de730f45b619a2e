/*
 * On a date change, points the service's writer at a freshly named file; the switch takes effect
 * at the writer's next write.
 */
package com.evsavel.logdumper;

class LogRotateListener implements DateChangeListener.DateChangeCallback {
    final LogService service;

    LogRotateListener(LogService service) {
        this.service = service;
    }

    @Override
    public void onDateChanged() {
        service.logWriter.setFile(service.genLogFile());
    }
}
