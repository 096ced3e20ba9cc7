package com.draroria.hub.b2b.v7;

import com.draroria.hub.b2b.read.schema.v7.DownloadFiles;
import com.draroria.hub.b2b.read.schema.v7.DownloadFilesResponse;
import com.draroria.hub.b2b.read.schema.v7.ListFiles;
import com.draroria.hub.b2b.read.schema.v7.ListFilesResponse;
import com.draroria.hub.b2b.read.schema.v7.ObjectFactory;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * BARE style like the write port type: each request object is the single body part, named by the
 * WebParam element.
 */
@WebService(targetNamespace = "http://b2b.hub.draroria.com/v7", name = "B2BReadApiPortType_v7")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface B2BReadApiPortTypeV7 {

    // Lists documents without their content.
    @WebMethod
    @WebResult(name = "listFiles_response", targetNamespace = "http://schema.read.b2b.hub.draroria.com/v7", partName = "parameters")
    public ListFilesResponse listFiles(
        @WebParam(partName = "parameters", name = "listFiles_request", targetNamespace = "http://schema.read.b2b.hub.draroria.com/v7")
        ListFiles listFiles
    ) throws AuthenticationExceptionMsg, ValidationExceptionMsg, GenericErrorMsg;

    // Returns the documents with their content, sent as MTOM attachments when the service has
    // MTOM on.
    @WebMethod
    @WebResult(name = "downloadFiles_response", targetNamespace = "http://schema.read.b2b.hub.draroria.com/v7", partName = "parameters")
    public DownloadFilesResponse downloadFiles(
        @WebParam(partName = "parameters", name = "downloadFiles_request", targetNamespace = "http://schema.read.b2b.hub.draroria.com/v7")
        DownloadFiles downloadFiles
    ) throws AuthenticationExceptionMsg, ValidationExceptionMsg, GenericErrorMsg;
}
