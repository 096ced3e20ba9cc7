/*
 * Builds the write service's schema objects and wraps request and response payloads as named XML
 * elements for JAXB. Each no-argument create method returns a new object. The caller fills that
 * object and passes it to the matching element method, which wraps it in a JAXBElement named by
 * one of the QName constants below. Each wrapped element is global (null scope) in the NS
 * namespace. A marshaller can therefore write it as a document root, even though payload types
 * such as ShareFile and UploadFiles carry only @XmlType and no @XmlRootElement.
 */
package com.draroria.hub.b2b.write.schema.v7;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Registers the write schema types and the request and response elements of the write service.
 * The faults of the write service use the read schema's fault elements.
 */
@XmlRegistry
public class ObjectFactory {

    private final static String NS = "http://schema.write.b2b.hub.draroria.com/v7";

    private final static QName _HealthResponse_QNAME = new QName(NS, "health_response");
    private final static QName _ShareFileRequest_QNAME = new QName(NS, "shareFile_request");
    private final static QName _ShareFileResponse_QNAME = new QName(NS, "shareFile_response");
    private final static QName _UploadFilesRequest_QNAME = new QName(NS, "uploadFiles_request");
    private final static QName _UploadFilesResponse_QNAME = new QName(NS, "uploadFiles_response");
    private final static QName _AcceptFilesRequest_QNAME = new QName(NS, "acceptFiles_request");
    private final static QName _AcceptFilesResponse_QNAME = new QName(NS, "acceptFiles_response");
    private final static QName _RejectFilesRequest_QNAME = new QName(NS, "rejectFiles_request");
    private final static QName _RejectFilesResponse_QNAME = new QName(NS, "rejectFiles_response");
    private final static QName _ConfirmDownloadsRequest_QNAME = new QName(NS, "confirmDownloads_request");
    private final static QName _ConfirmDownloadsResponse_QNAME = new QName(NS, "confirmDownloads_response");
    private final static QName _SendActionRequest_QNAME = new QName(NS, "sendAction_request");
    private final static QName _SendActionResponse_QNAME = new QName(NS, "sendAction_response");

    /**
     * JAXB creates the registry by reflection, which needs this public no-argument constructor.
     */
    public ObjectFactory() {
    }

    /**
     * Returns a new object on every call, so nothing is shared between requests.
     */
    public Auth createAuth() {
        return new Auth();
    }

    /**
     * A new UploadFiles has auth and uploads null even though the schema marks both required.
     * transmitterId is optional and is left out while it is null.
     */
    public UploadFiles createUploadFiles() {
        return new UploadFiles();
    }

    public UploadFilesResponse createUploadFilesResponse() {
        return new UploadFilesResponse();
    }

    public Uploads createUploads() {
        return new Uploads();
    }

    public Upload createUpload() {
        return new Upload();
    }

    public Flow createFlow() {
        return new Flow();
    }

    public Files createFiles() {
        return new Files();
    }

    public File createFile() {
        return new File();
    }

    public Documents createDocuments() {
        return new Documents();
    }

    public Document createDocument() {
        return new Document();
    }

    public Identifier createIdentifier() {
        return new Identifier();
    }

    public Status createStatus() {
        return new Status();
    }

    /**
     * Metadata's id and name are both optional, so a new instance marshals with neither element
     * until they are set.
     */
    public Metadata createMetadata() {
        return new Metadata();
    }

    public ShareFile createShareFile() {
        return new ShareFile();
    }

    public ShareFileResponse createShareFileResponse() {
        return new ShareFileResponse();
    }

    public AcceptFiles createAcceptFiles() {
        return new AcceptFiles();
    }

    public AcceptFilesResponse createAcceptFilesResponse() {
        return new AcceptFilesResponse();
    }

    public RejectFiles createRejectFiles() {
        return new RejectFiles();
    }

    public RejectFilesResponse createRejectFilesResponse() {
        return new RejectFilesResponse();
    }

    public Reasons createReasons() {
        return new Reasons();
    }

    /**
     * Reason starts with hubId and description null, though the schema requires both. hubId is
     * bound as a token, so surrounding and repeated whitespace in it is collapsed.
     */
    public Reason createReason() {
        return new Reason();
    }

    public ConfirmDownloads createConfirmDownloads() {
        return new ConfirmDownloads();
    }

    public ConfirmDownloadsResponse createConfirmDownloadsResponse() {
        return new ConfirmDownloadsResponse();
    }

    public SendAction createSendAction() {
        return new SendAction();
    }

    public SendActionResponse createSendActionResponse() {
        return new SendActionResponse();
    }

    public HubIds createHubIds() {
        return new HubIds();
    }

    /**
     * health_response carries bare text rather than a schema type, so its declared type is String.
     */
    @XmlElementDecl(namespace = NS, name = "health_response")
    public JAXBElement<String> createHealthResponse(String value) {
        // The null scope marks a global element, and String.class is the type the unmarshaller
        // gives back as the value.
        return new JAXBElement<>(_HealthResponse_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "shareFile_request")
    public JAXBElement<ShareFile> createShareFileRequest(ShareFile value) {
        // ShareFile has no @XmlRootElement, so sending it as a request body goes through this
        // wrapper.
        return new JAXBElement<>(_ShareFileRequest_QNAME, ShareFile.class, null, value);
    }

    /**
     * Overloads the no-argument createShareFileResponse: that one makes the payload object, and
     * this one wraps an existing one under shareFile_response.
     */
    @XmlElementDecl(namespace = NS, name = "shareFile_response")
    public JAXBElement<ShareFileResponse> createShareFileResponse(ShareFileResponse value) {
        return new JAXBElement<>(_ShareFileResponse_QNAME, ShareFileResponse.class, null, value);
    }

    /**
     * Wraps the value as passed, without checking that its required auth and uploads are set.
     */
    @XmlElementDecl(namespace = NS, name = "uploadFiles_request")
    public JAXBElement<UploadFiles> createUploadFilesRequest(UploadFiles value) {
        return new JAXBElement<>(_UploadFilesRequest_QNAME, UploadFiles.class, null, value);
    }

    /**
     * Same overload pair as for shareFile: call the no-argument form first, fill the object, then
     * wrap it here.
     */
    @XmlElementDecl(namespace = NS, name = "uploadFiles_response")
    public JAXBElement<UploadFilesResponse> createUploadFilesResponse(UploadFilesResponse value) {
        return new JAXBElement<>(_UploadFilesResponse_QNAME, UploadFilesResponse.class, null, value);
    }

    /**
     * acceptFiles and rejectFiles below follow the same request/response pairing; only the QName
     * and the declared class differ.
     */
    @XmlElementDecl(namespace = NS, name = "acceptFiles_request")
    public JAXBElement<AcceptFiles> createAcceptFilesRequest(AcceptFiles value) {
        return new JAXBElement<>(_AcceptFilesRequest_QNAME, AcceptFiles.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "acceptFiles_response")
    public JAXBElement<AcceptFilesResponse> createAcceptFilesResponse(AcceptFilesResponse value) {
        return new JAXBElement<>(_AcceptFilesResponse_QNAME, AcceptFilesResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "rejectFiles_request")
    public JAXBElement<RejectFiles> createRejectFilesRequest(RejectFiles value) {
        return new JAXBElement<>(_RejectFilesRequest_QNAME, RejectFiles.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "rejectFiles_response")
    public JAXBElement<RejectFilesResponse> createRejectFilesResponse(RejectFilesResponse value) {
        return new JAXBElement<>(_RejectFilesResponse_QNAME, RejectFilesResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "confirmDownloads_request")
    public JAXBElement<ConfirmDownloads> createConfirmDownloadsRequest(ConfirmDownloads value) {
        return new JAXBElement<>(_ConfirmDownloadsRequest_QNAME, ConfirmDownloads.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "confirmDownloads_response")
    public JAXBElement<ConfirmDownloadsResponse> createConfirmDownloadsResponse(ConfirmDownloadsResponse value) {
        return new JAXBElement<>(_ConfirmDownloadsResponse_QNAME, ConfirmDownloadsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "sendAction_request")
    public JAXBElement<SendAction> createSendActionRequest(SendAction value) {
        // SendAction, like ShareFile, holds only the required auth element, so this request
        // carries nothing else.
        return new JAXBElement<>(_SendActionRequest_QNAME, SendAction.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "sendAction_response")
    public JAXBElement<SendActionResponse> createSendActionResponse(SendActionResponse value) {
        // Last response element. A new operation needs a QName constant, a type factory and a pair
        // of element methods like these.
        return new JAXBElement<>(_SendActionResponse_QNAME, SendActionResponse.class, null, value);
    }

}
