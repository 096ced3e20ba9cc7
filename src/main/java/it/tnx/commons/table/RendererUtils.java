package it.tnx.commons.table;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderers.
 */
public class RendererUtils {

    /**
     * Shows dates with the given format, and other values as their text.
     */
    public static class DateRenderer extends DefaultTableCellRenderer {

        final SimpleDateFormat sdf;

        public DateRenderer(SimpleDateFormat sdf) {
            this.sdf = sdf;
        }

        @Override
        protected void setValue(Object value) {
            // Null shows as empty, not "null". The one format object is shared by every cell this
            // renderer paints.
            setText(value instanceof Date ? sdf.format((Date) value) : (value == null ? "" : value.toString()));
        }
    }
}
