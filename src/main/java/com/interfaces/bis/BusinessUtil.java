/*
 * Loads and looks up bank response data held in XML files. saveXMLToHashtable opens a file through
 * XMLProcessor, normalizes the given XPath and maps each matched node's code child text to its
 * message child text. getTransferStatus builds an XPath filter from the bank's return code and
 * description, then reads the ret-code attribute of the matching node's parent. Both methods are
 * stateless and static, so they can be called in any order.
 */
package com.interfaces.bis;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import org.jdom.Element;

/**
 * 业务操作中使用到的处理工具类。提供bank错误信息存储、读取及处理方法。
 * 
 * 
 */
public class BusinessUtil
{
    /**
     * 读取指定xml文件，将指定路径下各节点的代码子节点与信息子节点内容存入Hashtable。
     * 
     * @param xmlFilePath
     *            xml文件路径。
     * @param codeSetPath
     *            代码集合节点的xpath路径。
     * @param codeString
     *            作为key的子节点名称。
     * @param msgString
     *            作为value的子节点名称。
     * @return key为代码子节点的文本，value为信息子节点的文本；未找到节点时返回null。
     * @throws Exception
     *             xml文件不存在或格式错误时抛出。
     */
    public static Hashtable saveXMLToHashtable(String xmlFilePath,
            String codeSetPath, String codeString, String msgString)
            throws Exception
    {
        // Stays null unless at least one node matches, so callers must handle null rather than an
        // empty table.
        Hashtable result = null;

        XMLProcessor xml = null;
        try
        {
            xml = new XMLProcessor(new File(xmlFilePath));
        }
        catch (Exception e)
        {
            // The original parse or IO exception is dropped; only the file path reaches the caller
            // through the message.
            throw new Exception("指定的xml文件没找到或不是合式的xml文件!" + xmlFilePath);
        }
        // Forces an absolute path with no trailing slash, e.g. "errors/error/" becomes
        // "/errors/error".
        if (!codeSetPath.startsWith("/"))
        {
            codeSetPath = "/" + codeSetPath;
        }
        if (codeSetPath.endsWith("/"))
        {
            codeSetPath = codeSetPath.substring(0, codeSetPath.length() - 1);
        }
        // 将error节点全部转化为hashtable对象。
        List nodes = xml.getNodes(codeSetPath);

        if (nodes != null && nodes.size() != 0)
        {
            result = new Hashtable();
            for (int i = 0; i < nodes.size(); i++)
            {
                Element errorNode = (Element) nodes.get(i);
                // Hashtable rejects null keys and values, so a node missing either child makes put
                // throw NullPointerException; a repeated code keeps the last node's message.
                result.put(errorNode.getChildText(codeString), errorNode
                        .getChildText(msgString));
            }
        }
        return result;
    }

    /**
     * 根据银行返回的代码和描述，在状态文件中查找对应的付款状态。
     * 
     * @param statusFile
     *            付款状态配置文件。
     * @param bankCode
     *            银行返回代码。
     * @param bankMsg
     *            银行返回描述。
     * @return 对应的ret-code，未找到或代码与描述均为空时返回null。
     */
    public static String getTransferStatus(XMLProcessor statusFile,
            String bankCode, String bankMsg)
    {
        String path = "/transfer-status/status/bank";
        String searchPath = "";
        String status = null;
        // The path becomes stricter with more input, e.g. code "E01" with no message gives
        // /transfer-status/status/bank[bank-code="E01"].
        if (!Util.stringIsEmpty(bankCode) && !Util.stringIsEmpty(bankMsg))
        {
            searchPath = path + "[bank-code=\"" + bankCode
                    + "\" and bank-description=\"" + bankMsg + "\"]";
        }
        else if (!Util.stringIsEmpty(bankCode))
        {
            searchPath = path + "[bank-code=\"" + bankCode + "\"]";
        }
        else if (!Util.stringIsEmpty(bankMsg))
        {
            searchPath = path + "[bank-description=\"" + bankMsg + "\"]";
        }
        else
        {
            return null;
        }
        try
        {
            Element node = null;
            node = statusFile.getFirstNode(searchPath);
            if (node != null)
            {
                // The status code sits on the parent status element, not on the matched bank node.
                status = node.getParentElement().getAttributeValue("ret-code");
            }
        }
        catch (Exception e)
        {
            // Lookup errors are logged under the current thread's bank ID and end as a null
            // result.
            Logging log = new Logging(Configuration.getBankID());
            log.writeLog("付款状态错误。", e);
        }
        return status;
    }
}
