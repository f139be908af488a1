/*
 * Serves the item configuration XML as a file result. It picks a per-language copy when the
 * request names a usable language folder, and the shared list otherwise. The lang parameter is
 * checked by isLangFolderName before it is joined into the path. Any exception while building the
 * result is logged and turned into a server error.
 */
package com.dorrano.service.item;

import com.dorrano.framework.service.AbstractService;
import com.dorrano.framework.service.annotation.Auth;
import com.dorrano.framework.service.annotation.Method;
import com.dorrano.framework.service.annotation.Protocol;
import com.dorrano.framework.service.annotation.Status;
import com.dorrano.framework.service.result.ResourceFileResult;
import com.dorrano.framework.service.result.ServiceResult;
import com.dorrano.framework.service.result.SingleServiceResult;

import org.apache.log4j.Logger;

/**
 * 道具配置服务, 在此的主要作用就是提供一个通信接口
 */
public class ItemSpecServiceImpl extends AbstractService implements ItemSpecService {

    public static final String LANG_PATH = "/resource/locale/language/";
    public static final String PATH = "/resource/item/item.xml";
    public static final String FILE = "item.xml";


    /**
     * 获得道具的配置文件，文件保存方式有2种.<br>
     * 1、多语言配置的文件即：/resource/locale/language/${LANG}/item.xml<br>
     * 2、否则配置清单即：/resource/item/item.xml<br>
     *
     * @return 返回一个xml文件的结果
     */
    @Override
    @Status(file="/resource/locale/language/#lang#/lang.xml;/resource/item/item.xml")
    @Protocol(allow = "ANY", deny="none")
    @Method(allow = "ANY", deny="none")
    @Auth(type="oauth")
    public ServiceResult doXml() {
        try {
            ResourceFileResult result;
            String lang = request.hasParameter("lang") ? (String)request.getParameter("lang") : null;
            // With lang "en", the primary file is "/resource/locale/language/en/item.xml" and
            // "/resource/item/item.xml" is added as its alternative. An absent or rejected lang
            // goes straight to the shared file.
            if(lang != null && isLangFolderName(lang)) {
                result = new ResourceFileResult(LANG_PATH + lang + "/" + FILE);
                result.addAlternative(PATH);
            } else {
                result = new ResourceFileResult(PATH);
            }
            // The download name and the UTF-8 XML content type are the same for both branches.
            result.setFileName(FILE);
            result.setContentType("text/xml;charset=utf-8");

            return result;

        } catch (Exception e) {
            Logger.getLogger(getClass()).error(e.getMessage(), e);
            return SingleServiceResult.serverError(e.getMessage());
        }
    }

    /**
     * Accepts only a non-empty name that forms one path segment. It rejects "." and "..", forward
     * and back slashes, and NUL characters, so "en" passes but "../x" and "en/us" do not.
     */
    private static boolean isLangFolderName(String lang) {
        return lang.length() > 0
                && !".".equals(lang)
                && !"..".equals(lang)
                && lang.indexOf('/') < 0
                && lang.indexOf('\\') < 0
                && lang.indexOf('\0') < 0;
    }
}
