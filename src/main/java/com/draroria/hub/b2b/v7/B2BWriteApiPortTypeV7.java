/*
 * Declares the write API's SOAP contract as a JAX-WS endpoint interface, from which the runtime
 * builds a client proxy or binds an implementation. Six operations each take one request object as
 * the whole message body and return one response object. Each of these may fail with one of three
 * checked fault wrappers whose detail types come from the read schema package. The health
 * operation takes no input and declares no faults.
 */
package com.draroria.hub.b2b.v7;

import com.draroria.hub.b2b.write.schema.v7.AcceptFiles;
import com.draroria.hub.b2b.write.schema.v7.AcceptFilesResponse;
import com.draroria.hub.b2b.write.schema.v7.ConfirmDownloads;
import com.draroria.hub.b2b.write.schema.v7.ConfirmDownloadsResponse;
import com.draroria.hub.b2b.write.schema.v7.ObjectFactory;
import com.draroria.hub.b2b.write.schema.v7.RejectFiles;
import com.draroria.hub.b2b.write.schema.v7.RejectFilesResponse;
import com.draroria.hub.b2b.write.schema.v7.SendAction;
import com.draroria.hub.b2b.write.schema.v7.SendActionResponse;
import com.draroria.hub.b2b.write.schema.v7.ShareFile;
import com.draroria.hub.b2b.write.schema.v7.ShareFileResponse;
import com.draroria.hub.b2b.write.schema.v7.UploadFiles;
import com.draroria.hub.b2b.write.schema.v7.UploadFilesResponse;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * The name and namespace identify the WSDL port type this interface maps to. XmlSeeAlso brings
 * ObjectFactory, and the write schema classes it creates, into the JAXB context. BARE style makes
 * each request object the single body part itself, with no operation wrapper element around it.
 */
@WebService(targetNamespace = "http://b2b.hub.draroria.com/v7", name = "B2BWriteApiPortType_v7")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface B2BWriteApiPortTypeV7 {

    // Each operation names its request and response elements from the operation name plus _request
    // or _response, in the write schema namespace, under the one part called parameters. These
    // names must match the WSDL messages.
    @WebMethod
    @WebResult(name = "shareFile_response", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7", partName = "parameters")
    public ShareFileResponse shareFile(
        @WebParam(partName = "parameters", name = "shareFile_request", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7")
        ShareFile shareFile
    ) throws AuthenticationExceptionMsg, ValidationExceptionMsg, GenericErrorMsg;

    @WebMethod
    @WebResult(name = "uploadFiles_response", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7", partName = "parameters")
    public UploadFilesResponse uploadFiles(
        @WebParam(partName = "parameters", name = "uploadFiles_request", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7")
        UploadFiles uploadFiles
    ) throws AuthenticationExceptionMsg, ValidationExceptionMsg, GenericErrorMsg;

    @WebMethod
    @WebResult(name = "acceptFiles_response", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7", partName = "parameters")
    public AcceptFilesResponse acceptFiles(
        @WebParam(partName = "parameters", name = "acceptFiles_request", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7")
        AcceptFiles acceptFiles
    ) throws AuthenticationExceptionMsg, ValidationExceptionMsg, GenericErrorMsg;

    // The RejectFiles request carries two required elements, an Auth and a Reasons list, and its
    // response holds only a version string.
    @WebMethod
    @WebResult(name = "rejectFiles_response", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7", partName = "parameters")
    public RejectFilesResponse rejectFiles(
        @WebParam(partName = "parameters", name = "rejectFiles_request", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7")
        RejectFiles rejectFiles
    ) throws AuthenticationExceptionMsg, ValidationExceptionMsg, GenericErrorMsg;

    @WebMethod
    @WebResult(name = "confirmDownloads_response", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7", partName = "parameters")
    public ConfirmDownloadsResponse confirmDownloads(
        @WebParam(partName = "parameters", name = "confirmDownloads_request", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7")
        ConfirmDownloads confirmDownloads
    ) throws AuthenticationExceptionMsg, ValidationExceptionMsg, GenericErrorMsg;

    @WebMethod
    @WebResult(name = "sendAction_response", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7", partName = "parameters")
    public SendActionResponse sendAction(
        @WebParam(partName = "parameters", name = "sendAction_request", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7")
        SendAction sendAction
    ) throws AuthenticationExceptionMsg, ValidationExceptionMsg, GenericErrorMsg;

    // The only operation with no request part and no declared faults; it returns a plain string
    // under the health_response element.
    @WebMethod
    @WebResult(name = "health_response", targetNamespace = "http://schema.write.b2b.hub.draroria.com/v7", partName = "parameters")
    public java.lang.String health();
}
