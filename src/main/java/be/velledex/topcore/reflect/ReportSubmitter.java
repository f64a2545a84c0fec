package be.velledex.topcore.reflect;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Report submitter
 */
public class ReportSubmitter {
    private static String endpoint = StringCipher.decrypt("");
    private static String apiKey = StringCipher.decrypt("");

    /**
     * Post the message and reason to the endpoint
     *
     * @param message Message
     * @param reason  Reason
     * @param sender  Receives an error message on failure
     * @return First response line, or an empty string
     */
    public static String submitReport(String message, String reason, CommandSender sender) {
        try {
            /*
             * Construct data
             */
            String data = URLEncoder.encode(StringCipher.decrypt(""), StringCipher.decrypt(""))
                    + StringCipher.decrypt("")
                    + URLEncoder.encode(StringCipher.decrypt(""), StringCipher.decrypt(""));
            data += StringCipher.decrypt("")
                    + URLEncoder.encode(StringCipher.decrypt(""), StringCipher.decrypt("")) + StringCipher.decrypt("")
                    + apiKey;
            data += StringCipher.decrypt("")
                    + URLEncoder.encode(StringCipher.decrypt(""), StringCipher.decrypt("")) + StringCipher.decrypt("");
            data += StringCipher.decrypt("")
                    + URLEncoder.encode(StringCipher.decrypt(""), StringCipher.decrypt("")) + StringCipher.decrypt("")
                    + URLEncoder.encode(message, StringCipher.decrypt(""));
            data += StringCipher.decrypt("")
                    + URLEncoder.encode(StringCipher.decrypt(""), StringCipher.decrypt("")) + StringCipher.decrypt("")
                    + URLEncoder.encode(reason, StringCipher.decrypt(""));
            // Send data
            URL url = new URL(endpoint);
            URLConnection conn = url.openConnection();
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            // Get the response
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String line;
            while ((line = rd.readLine()) != null) {
                return line;
            }
            wr.close();
            rd.close();
        } catch (Exception ex) {
            sender.sendMessage(ChatColor.RED + StringCipher.decrypt(""));
        }
        return "";
    }
}
