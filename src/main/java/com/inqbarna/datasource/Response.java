/*
 * Holds the outcome of one request (URL, status code, headers, charset, MIME type and body stream)
 * and turns the single body stream into a string, reader, JSON, XML element, drawable or file.
 * Every conversion reads the same InputStream, so one conversion per Response is the working rule.
 * A MIME type that does not fit the requested form is only logged, never rejected. get(Class)
 * picks the conversion from a requested type.
 */
package com.inqbarna.datasource;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Response {
  private final String url;
  private final int responseCode;
  private final InputStream inputStream;
  private final Map<String, List<String>> responseHeaders;
  private final String charset;
  private final String mimeType;

  /**
   * A status other than 200 is only logged. A null charset becomes "utf8" and a null MIME type
   * "text/html", so both fields are non-null for every later call.
   */
  Response(String url, int responseCode, InputStream inputStream,
           Map<String, List<String>> responseHeaders, String charset, String mimeType) {
    this.url = url;
    if (responseCode != 200) {
      Log.i(
          "Response",
          "The server returned the response code: "
              + responseCode
              + ". Response code 200 expected."
      );
    }
    this.responseCode = responseCode;
    this.inputStream = inputStream;
    this.responseHeaders = responseHeaders;
    if (charset == null) {
      Log.w("Response", "The charset is not defined. Assumed \"utf8\".");
      charset = "utf8";
    }
    this.charset = charset;
    if (mimeType == null) {
      Log.w("Response", "The mime type is not defined. Assumed \"text/html\".");
      mimeType = "text/html";
    }
    this.mimeType = mimeType;
  }

  /**
   * Returns the list stored under this exact key, or null when the map has no entry for it.
   */
  public List<String> getHeaders(String header) {
    return responseHeaders.get(header);
  }

  public final void recycle() {
    try {
      inputStream.close();
    } catch (IOException e) {
      Log.e("Response", "Error recycling Response: ", e);
    }
  }

  public int getResponseCode() {
    return responseCode;
  }

  public String getCharset() {
    return charset;
  }

  public String getMimeType() {
    return mimeType;
  }

  public InputStream getInputStream() {
    return inputStream;
  }

  /**
   * Wraps the stream without reading it. An unsupported charset name prints the stack trace and
   * returns null.
   */
  public BufferedReader getBufferedReader() {
    BufferedReader in = null;
    try {
      in = new BufferedReader(new InputStreamReader(inputStream, charset));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return in;
  }

  /**
   * Reads the body one character at a time with the charset, then closes the reader and with it
   * the stream. On an I/O error the text read so far is dropped and "" is returned.
   */
  public String getString() {
    BufferedReader in = null;
    String text = "";
    try {
      in = new BufferedReader(new InputStreamReader(inputStream, charset));
      StringBuilder builder = new StringBuilder();
      for (int c; (c = in.read()) != -1;) {
        builder.append((char) c);
      }
      text = builder.toString();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
    }
    return text;
  }

  /**
   * Goes through getString(), so the body is consumed, and an empty result makes the JSONObject
   * constructor throw JSONException.
   */
  public JSONObject getJSON() throws JSONException {
    if (!mimeType.equalsIgnoreCase("application/json")) {
      Log.w("Response", "The mime type is " + mimeType + ". Mime type application/json expected.");
    }
    return new JSONObject(getString());
  }

  public JSONArray getJSONArray() throws JSONException {
    if (!mimeType.equalsIgnoreCase("application/json")) {
      Log.w("Response", "The mime type is " + mimeType + ". Mime type application/json expected.");
    }
    return new JSONArray(getString());
  }

  /**
   * Parses the raw stream, so the charset field is not used and the XML parser reads the encoding
   * from the document.
   */
  public Element getXML() throws SAXException, IOException, ParserConfigurationException {
    if (!mimeType.equalsIgnoreCase("application/xml")) {
      Log.w("Response", "The mime type is " + mimeType + ". Mime type application/xml expected.");
    }
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    // If the first setFeature call throws, the second is skipped and parsing goes ahead with the
    // parser's defaults.
    try {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (ParserConfigurationException e) {
      // The platform parser does not support these features
    }

    DocumentBuilder builder = factory.newDocumentBuilder();
    Document doc = builder.parse(inputStream);
    return doc.getDocumentElement();
  }

  /**
   * The name is the URL's hashCode plus MimeTypeMap's extension, e.g. hash 12345 and "image/png"
   * give "12345.png". The same URL always maps to the same file, which FileOutputStream
   * overwrites.
   */
  public File getFile(File dir) {
    String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    return getFileFromStream(new File(dir, url.hashCode() + "." + ext));
  }

  /**
   * The name is used as given, and an extension that does not match is only logged.
   */
  public File getFile(File dir, String filename) {
    String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    if (!filename.endsWith("." + ext)) {
      Log.w("Response", "The extension and mime type mismatch. Extension ." + ext + " expected.");
    }
    return getFileFromStream(new File(dir, filename));
  }

  /**
   * get(Class) uses this overload when a Drawable is requested.
   */
  @Deprecated()
  public Drawable getDrawable() {
    if (!mimeType.split("/")[0].equalsIgnoreCase("image")) {
      Log.w("Response", "The mime type is " + mimeType + ". Mime type image/* expected.");
    }
    return Drawable.createFromStream(inputStream, "src");
  }

  public Drawable getDrawable(Resources res) {
    if (!mimeType.split("/")[0].equalsIgnoreCase("image")) {
      Log.w("Response", "The mime type is " + mimeType + ". Mime type image/* expected.");
    }
    Drawable drawable = null;
    // An OutOfMemoryError while decoding is caught, and the method then returns null.
    try {
      drawable = Drawable.createFromResourceStream(res, null, inputStream, "src");
    } catch (OutOfMemoryError e) {

    }
    return drawable;
  }

  public Drawable getDrawable(Resources res, int density) {
    if (!mimeType.split("/")[0].equalsIgnoreCase("image")) {
      Log.w("Response", "The mime type is " + mimeType + ". Mime type image/* expected.");
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inDensity = density;
    return Drawable.createFromResourceStream(res, null, inputStream, "src", options);
  }

  public static boolean isConversionSupported(Class<?> convClass) {
    return convClass.isAssignableFrom(Drawable.class) || convClass
        .isAssignableFrom(Element.class) || convClass.isAssignableFrom(JSONObject.class) ||
        convClass.isAssignableFrom(JSONArray.class) || convClass.isAssignableFrom(String.class) ||
        convClass.isAssignableFrom(InputStream.class) || convClass.isAssignableFrom(Response.class);
  }

  /**
   * The branches are tried in order and the first type that convClass can hold wins. So
   * get(Object.class) returns getDrawable() and get(CharSequence.class) returns getString(). A
   * class matching none, such as Response.class, gets this back.
   */
  public Object get(Class<?> convClass) throws Exception {
    Object object = this;
    if (convClass.isAssignableFrom(Drawable.class)) {
      object = getDrawable();
    } else if (convClass.isAssignableFrom(Element.class)) {
      object = getXML();
    } else if (convClass.isAssignableFrom(JSONObject.class)) {
      object = getJSON();
    } else if (convClass.isAssignableFrom(JSONArray.class)) {
      object = getJSONArray();
    } else if (convClass.isAssignableFrom(String.class)) {
      object = getString();
    } else if (convClass.isAssignableFrom(InputStream.class)) {
      object = getInputStream();
    }

    return object;
  }

  /**
   * Copies the body into file and then closes both streams whatever happens. Failures are only
   * printed and the File is returned anyway, so the result does not show whether the copy worked.
   */
  private File getFileFromStream(File file) {
    OutputStream output = null;
    try {
      output = new FileOutputStream(file);
      IQUtils.copyStream(inputStream, output);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (output != null) {
        try {
          output.close();
        } catch (IOException e) {
        }
      }
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
        }
      }
    }

    return file;
  }

  public String getUrl() {
    return url;
  }
}
