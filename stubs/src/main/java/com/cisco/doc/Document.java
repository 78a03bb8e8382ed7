/*
 * Stand-in for the outside framework: a document, read as a stream of bytes with a content type.
 */
package com.cisco.doc;

import java.io.IOException;
import java.io.InputStream;

public interface Document
{
    InputStream getInputStream() throws IOException;

    String getContentType() throws IOException;
}
