/*
 * Dispatches one service call. It pulls request and response from the protocol, looks up the
 * service configuration by capitalized service name, and invokes a public no-argument do-prefixed
 * method on a new instance by reflection. Before the call it injects context, application, request
 * and response, plus a user session or a newly opened persistence session when the service
 * declares them. An AuthAspect runs before the method; failures from there on become an exception
 * result, and the response is still written and closed. The protocol must be set before start, and
 * start is synchronized, so one context handles one call at a time.
 */
package com.dorrano.framework.service;

import com.dorrano.framework.aop.AuthAspect;
import com.dorrano.framework.context.Context;
import com.dorrano.framework.context.application.DorraNoApplication;
import com.dorrano.framework.context.exception.ServerException;
import com.dorrano.framework.orm.session.PersistenceSession;
import com.dorrano.framework.orm.session.SessionFactory;
import com.dorrano.framework.service.protocol.ServiceProtocol;
import com.dorrano.framework.service.result.NullServiceResult;
import com.dorrano.framework.service.result.ServiceResult;
import com.dorrano.framework.service.result.SingleServiceResult;
import com.dorrano.framework.util.statistics.StatisticsManager;

import java.lang.reflect.Method;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang.WordUtils;
import org.apache.log4j.Logger;

public class ServiceContext implements Context {

    public static final Logger LOGGER = Logger.getLogger(ServiceContext.class);

    /**
     * Supplies request, response and user session to start; close closes it and nulls it, so a
     * later start fails.
     */
    protected ServiceProtocol serviceProtocol;
    /**
     * start calls sendLog on it after each successful invocation, so if it is unset, that call
     * turns into an exception result.
     */
    protected StatisticsManager statisticsManager;

    public synchronized ServiceProtocol getServiceProtocol() {
        return this.serviceProtocol;
    }

    public synchronized void setServiceProtocol(
            ServiceProtocol serviceProtocol) {
        this.serviceProtocol = serviceProtocol;
    }

    public synchronized StatisticsManager getStatisticsManager() {
        return this.statisticsManager;
    }

    public synchronized void setStatisticsManager(StatisticsManager statisticsManager) {
        this.statisticsManager = statisticsManager;
    }

    @Override
    public synchronized void start() throws Exception {
        ServiceRequest serviceRequest = null;
        ServiceResponse serviceResponse = null;
        try {
            serviceRequest = this.serviceProtocol.getRequest();
            // Missing request or response aborts before anything is written.
            if (serviceRequest == null) {
                throw new ServerException("service request not inited");
            }
            serviceResponse = this.serviceProtocol.getResponse();
            if (serviceResponse == null) {
                throw new ServerException("service response not inited");
            }
            if (!DorraNoApplication.getInstance().hasParameter(
                    ServiceConfig.SERVICE)) {
                throw new ServerException("service config not exists");
            }
            // WordUtils.capitalize returns null for a null service name, which leads to a null
            // result with no lookup; otherwise "order" becomes the key "Order".
            String serviceClassName = WordUtils.capitalize(serviceRequest
                    .getService());
            if (serviceClassName == null) {
                serviceResponse.setResult(NullServiceResult.getInstance());
                serviceResponse.output();
                serviceRequest.close();
                serviceResponse.close();
                return;
            }
            Map<String, ServiceConfig> serviceConfigMap = (Map<String, ServiceConfig>) DorraNoApplication
                    .getInstance().getParameter(ServiceConfig.SERVICE);
            // The map must also be non-empty, and an unknown name fails below with the name in the
            // message.
            if (serviceConfigMap == null || serviceConfigMap.isEmpty()) {
                throw new ServerException("service config not exists");
            }
            ServiceConfig serviceConfig = serviceConfigMap.get(serviceClassName);
            if (serviceConfig == null) {
                throw new ServerException("service " + serviceClassName
                        + " not exists");
            }
            // request method "foo" is dispatched to service method "doFoo"
            StringBuffer methodName = new StringBuffer(
                    serviceRequest.getMethod());
            // Example: method "list" becomes "List" and then "doList". An empty name throws
            // StringIndexOutOfBoundsException here, and a null one fails in the StringBuffer
            // constructor.
            methodName.setCharAt(0, Character.toUpperCase(methodName.charAt(0)));
            methodName.insert(0, "do");
            // getMethod finds only public methods with no parameters, inherited ones included. The
            // method is resolved before the instance is made, and newInstance needs an accessible
            // no-argument constructor. Failures up to the inner try go only to the outer handler,
            // with no response written.
            Class<?> serviceClass = Class.forName(serviceConfig.getClassName());
            Method method = serviceClass.getMethod(methodName.toString());
            Service service = (Service) serviceClass.newInstance();
            // Everything is injected before the aspect and the method run, so both see a fully
            // wired service.
            service.setContext(this);
            service.setApplication(DorraNoApplication.getInstance());
            service.setRequest(serviceRequest);
            service.setResponse(serviceResponse);
            if (service instanceof SessionAwareService) {
                ((SessionAwareService) service)
                        .setSession(this.serviceProtocol.getSession());
            }
            PersistenceSession persistenceSession = null;
            if (service instanceof PersistenceSessionAwareService) {
                // A fresh persistence session is opened per call and is flushed only after a
                // successful invocation.
                persistenceSession = SessionFactory.openSession();
                ((PersistenceSessionAwareService) service)
                        .setPersistenceSession(persistenceSession);
            }
            // Logs before invocation with parameters rendered as JSON; an error while rendering
            // reaches the outer handler.
            LOGGER.info("service: " + serviceRequest.getService() + "\t"
                    + "method: " + serviceRequest.getMethod() + "\t" + "params: "
                    + JSONObject.fromObject(serviceRequest.getParameters()).toString());
            try {
                AuthAspect aspect = new AuthAspect();
                // The aspect runs against the target and method first; an exception from it skips
                // the invocation and becomes the error result.
                aspect.setTarget(service).setMethod(method).execute();
                // Exceptions thrown by the service arrive wrapped in InvocationTargetException,
                // and a return value that is not a ServiceResult throws ClassCastException.
                ServiceResult result = (ServiceResult) method.invoke(service);
                serviceResponse.setResult(result);
                if (persistenceSession != null) {
                    // Flushing only after the method returned means a failed call leaves its
                    // pending changes unflushed.
                    persistenceSession.flush();
                }
                // A usage entry is added only when both platform identifiers exist, keyed by raw
                // service name plus the do-prefixed method, e.g. "order.doList".
                if (serviceRequest.hasPlatformUID()
                        && serviceRequest.hasPlatformUserUID()) {
                    this.getStatisticsManager().addServiceLog(
                            serviceRequest.getPlatformUID(),
                            serviceRequest.getPlatformUserUID(),
                            serviceRequest.getService() + "."
                                    + methodName.toString(),
                            serviceRequest.getParameters());
                }
                // sendLog runs after every successful invocation, even when no entry was added.
                this.getStatisticsManager().sendLog();
                // A null result is allowed; it is logged without a result, and output then writes
                // nothing.
                if (result != null) {
                    LOGGER.info("service: " + serviceRequest.getService() + "\t"
                            + "method: " + serviceRequest.getMethod() + "\t"
                            + "result: "
                            + JSONObject.fromObject(result.asResult()).toString());
                } else {
                    LOGGER.info("service: " + serviceRequest.getService() + "\t"
                            + "method: " + serviceRequest.getMethod());
                }
            }
            catch (Exception e) {
                // Any failure from aspect, invocation, flush or statistics replaces the result
                // with one built from the exception, so the client still gets an answer.
                serviceResponse.setResult(SingleServiceResult.fromException(e));
                LOGGER.error(e.getMessage(), e);
            }
            finally {
                // Runs on success and failure: output first, then close response, request and
                // service. An AbstractService subclass closes request and response again in its
                // own close, so both must accept a second close.
                serviceResponse.output();
                serviceResponse.close();
                serviceRequest.close();
                service.close();
            }
        }
        catch (Exception e) {
            // Logs and rethrows the original exception unchanged.
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
    }

    @Override
    public void close() {
        // Called before setServiceProtocol, this throws NullPointerException.
        this.serviceProtocol.close();
        this.serviceProtocol = null;
    }

}
