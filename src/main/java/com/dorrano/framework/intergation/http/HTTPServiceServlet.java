/*
 * Serves HTTP requests for the service layer. init first copies the servlet context's init
 * parameters into DorraNoApplication, then loads service.xml and action.xml, so the loaders and
 * SessionFactory can read those parameters. Each call to service builds a fresh ServiceContext
 * around an HTTPServiceProtocol for that request and response, starts it, and always closes it.
 */
package com.dorrano.framework.intergation.http;

import com.dorrano.framework.config.AbstractConfigLoader;
import com.dorrano.framework.context.application.DorraNoApplication;
import com.dorrano.framework.intergation.http.protocol.HTTPServiceProtocol;
import com.dorrano.framework.service.ServiceConfigLoader;
import com.dorrano.framework.service.ServiceContext;
import com.dorrano.framework.util.statistics.StatisticsManager;
import com.dorrano.service.action.ActionConfigLoader;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The start of the web service: loads the configs once, then runs each request through a new
 * ServiceContext.
 */
public class HTTPServiceServlet extends HttpServlet {

    @Override
    public void init() throws ServletException {
        DorraNoApplication app = DorraNoApplication.getInstance();
        Enumeration<String> names = getServletContext().getInitParameterNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            // Init parameter values are Strings, so SessionFactory can cast them back with
            // (String).
            app.setParameter(name, getServletContext().getInitParameter(name));
        }
        // service.xml is loaded before action.xml; if either load throws, the second one does not
        // run.
        load(new ServiceConfigLoader(), "/WEB-INF/service.xml");
        load(new ActionConfigLoader(), "/WEB-INF/action.xml");
    }

    private void load(AbstractConfigLoader loader, String path) throws ServletException {
        loader.setFilePath(getServletContext().getRealPath(path));
        try {
            loader.load();
        } catch (Exception e) {
            // A ServletException from init keeps the container from putting the servlet into
            // service, so a bad config stops every request.
            throw new ServletException(e.getMessage(), e);
        }
    }

    /**
     * Overriding service itself sends every HTTP method, GET and POST alike, down the same path.
     */
    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        ServiceContext context = new ServiceContext();
        context.setServiceProtocol(new HTTPServiceProtocol(req, resp));
        // Each request gets its own statistics buffer, as a buffer sends all its entries under the
        // last ids set.
        context.setStatisticsManager(new StatisticsManager());
        try {
            context.start();
        } catch (Exception e) {
            throw new ServletException(e.getMessage(), e);
        } finally {
            // Runs even when start throws, so the context is released before the exception becomes
            // a ServletException.
            context.close();
        }
    }

}
