// Stand-in for the iapppay payment SDK's order helper (billing service, not rebuilt).
// checkPayResult verifies "transdata=<data>&sign=<base64 SHA256withRSA signature>" with a base64 X.509 public key.
package com.iapppay.sdk.main;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The setters only collect fields into one JSON object, and getTransdata ignores privateKey and
 * returns that JSON unsigned, whereas the real helper signs the order with the key.
 */
public class IAppPayOrderUtils {
    private final JSONObject order = new JSONObject();

    public void setAppid(String appid) { put("appid", appid); }

    public void setWaresid(int waresid) { put("waresid", waresid); }

    public void setCporderid(String cporderid) { put("cporderid", cporderid); }

    public void setAppuserid(String appuserid) { put("appuserid", appuserid); }

    public void setPrice(double price) { put("price", price); }

    public void setWaresname(String waresname) { put("waresname", waresname); }

    public void setCpprivateinfo(String cpprivateinfo) { put("cpprivateinfo", cpprivateinfo); }

    public String getTransdata(String privateKey) {
        return order.toString();
    }

    public static boolean checkPayResult(String signvalue, String publicKey) {
        try {
            int at = signvalue.indexOf("&sign=");
            if (!signvalue.startsWith("transdata=") || at < 0) {
                return false;
            }
            byte[] key = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey rsa = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(rsa);
            signature.update(signvalue.substring("transdata=".length(), at).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(signvalue.substring(at + "&sign=".length()), Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private void put(String name, Object value) {
        try {
            order.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
