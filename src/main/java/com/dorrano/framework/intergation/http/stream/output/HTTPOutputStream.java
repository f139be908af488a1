/*
 * Writes one Result to the servlet response. A ResourceFileResult is sent as an attachment with
 * its own content type, and its resource URL is copied through in 4096-byte chunks. Any other
 * result is turned into a JSONObject and written as UTF-8 JSON through the writer.
 */
package com.dorrano.framework.intergation.http.stream.output;

import com.dorrano.framework.context.result.Result;
import com.dorrano.framework.context.stream.output.ResultOutputStream;
import com.dorrano.framework.service.result.ResourceFileResult;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

/**
 * Writes a result to the servlet response: a resource file as itself, anything else as JSON.
 */
public class HTTPOutputStream implements ResultOutputStream<Serializable> {

    protected HttpServletResponse resp;

    public HTTPOutputStream(HttpServletResponse resp) {
        this.resp = resp;
    }

    @Override
    public synchronized void output(Result<Serializable> result) throws Exception {
        if (result instanceof ResourceFileResult) {
            ResourceFileResult file = (ResourceFileResult) result;
            URL url = file.getResource();
            // The content type and headers must be set before the body is written, because writing
            // can commit the response.
            this.resp.setContentType(file.getContentType());
            this.resp.setHeader("Content-Disposition", "attachment; filename=\"" + file.getFileName() + "\"");
            InputStream in = url.openStream();
            try {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop; a 10000-byte file
                // is written as 4096, 4096 and 1808 bytes.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    this.resp.getOutputStream().write(buffer, 0, n);
                }
            } finally {
                // Closes the URL stream even if a write fails; the servlet output stream is left
                // to the container.
                in.close();
            }
        } else {
            this.resp.setContentType("application/json;charset=utf-8");
            // The result value must be something JSONObject.fromObject accepts, such as a map or a
            // bean.
            this.resp.getWriter().write(JSONObject.fromObject(result.asResult()).toString());
        }
    }

    /**
     * The container commits the response; closing twice is harmless.
     */
    @Override
    public void close() {
    }

}
