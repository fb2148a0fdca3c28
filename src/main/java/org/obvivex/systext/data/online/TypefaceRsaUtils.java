/*
 * Encrypts and decrypts short strings with RSA using PKCS#1 v1.5 padding, exchanging everything as
 * Base64 text. encrypt takes a Base64 X.509 public key and returns Base64 ciphertext of the
 * input's UTF-8 bytes, and decrypt undoes that with the matching Base64 PKCS#8 private key.
 */
package org.obvivex.systext.data.online;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class TypefaceRsaUtils {

    //解密
    public static String decrypt(String content, String privateKey) throws Exception {

        // The ciphertext must be Base64 text; bad input makes Base64.decode throw
        // IllegalArgumentException, which leaves through the throws clause.
        byte[] data = Base64.decode(content.getBytes("UTF-8"), Base64.DEFAULT);
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        // RSAPrivateKey容器对象
        RSAPrivateKey rsaPrivateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                //根据OPKCS #8编码的密钥生成RSAPrivateKey对象
                .generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        //创建密码去对象
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // 对密码初始化
        cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
        //返回解密后的内容
        return new String(cipher.doFinal(data));
    }

    //加密
    public static String encrypt(String content, String publicKey) throws Exception {
        // Only one RSA block is used: the UTF-8 input must fit the key size minus 11 bytes of
        // padding, 245 bytes for a 2048-bit key, or doFinal throws.
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        // RSAPublicKey容器对象
        RSAPublicKey rsaPublicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
                //根据X509编码的密钥生成RSAPublicKey对象
                .generatePublic(new X509EncodedKeySpec(keyBytes));
        //创建密码去对象
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // 对密码初始化
        cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
        //加密
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")),
                Base64.DEFAULT);
    }

}
