package org.a;

import org.acra.ACRAConfiguration;
import org.acra.ReportField;

/**
 * Thin name for ACRA's ACRAConfiguration: a(String) = setFormUri, a(l[]) = setCustomReportContent.
 */
public class b_2 extends ACRAConfiguration {

    public b_2 a(String formUri) {
        setFormUri(formUri);
        return this;
    }

    public b_2 a(l[] fields) {
        ReportField[] reportFields = new ReportField[fields.length];
        for (int i = 0; i < fields.length; i++)
            reportFields[i] = ReportField.valueOf(fields[i].name());
        setCustomReportContent(reportFields);
        return this;
    }
}
