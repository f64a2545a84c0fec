package be.velledex.topcore.reflect;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {
    public static String formatDate(Date date, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(date);
    }

    public static float roundBillions(float money) {
        return (float) (Math.round((money / 1000000000F) * 100.0) / 100.0);
    }

    public static float roundThousands(float money) {
        return (float) (Math.round((money / 1000F) * 100.0) / 100.0);
    }
}
