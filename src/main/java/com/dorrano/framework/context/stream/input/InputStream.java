/*
 * Gives the raw request text; close releases the source.
 */
package com.dorrano.framework.context.stream.input;

import java.io.IOException;

public interface InputStream<T> {

    String getRawData() throws IOException;

    void close();

}
