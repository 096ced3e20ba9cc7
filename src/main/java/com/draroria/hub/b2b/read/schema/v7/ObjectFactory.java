/*
 * Gives JAXB the element declarations of the read service, in the same way as the auth factory but
 * under its own namespace. The no-argument methods return new, empty beans for every schema type,
 * nested ones included. The one-argument methods wrap request, response and fault beans in
 * JAXBElements whose QNames come from the constants below. Auth, Filter, Document,
 * ListChangesFromResponse and the other nested types get a bean creator but no element declaration
 * here, so this factory cannot wrap them as roots.
 */
package com.draroria.hub.b2b.read.schema.v7;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Registers the read schema types and the request, response and fault elements of the read
 * service.
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * The namespace differs from the auth service's. Both services declare an
     * authenticationException element, and the two are told apart only by this namespace.
     */
    private final static String NS = "http://schema.read.b2b.hub.draroria.com/v7";

    private final static QName _ListFilesRequest_QNAME = new QName(NS, "listFiles_request");
    private final static QName _ListFilesResponse_QNAME = new QName(NS, "listFiles_response");
    private final static QName _DownloadFilesRequest_QNAME = new QName(NS, "downloadFiles_request");
    private final static QName _DownloadFilesResponse_QNAME = new QName(NS, "downloadFiles_response");
    private final static QName _AuthenticationException_QNAME = new QName(NS, "authenticationException");
    private final static QName _GenericError_QNAME = new QName(NS, "genericError");
    private final static QName _ValidationException_QNAME = new QName(NS, "validationException");

    /**
     * JAXB instantiates the registry reflectively and needs this public no-argument constructor.
     */
    public ObjectFactory()
    {
    }

    public Auth createAuth()
    {
        return new Auth();
    }

    public ListFiles createListFiles()
    {
        return new ListFiles();
    }

    /**
     * This no-argument overload returns a bare ListFilesResponse bean. The one-argument
     * createListFilesResponse returns the listFiles_response element instead.
     */
    public ListFilesResponse createListFilesResponse()
    {
        return new ListFilesResponse();
    }

    public DownloadFiles createDownloadFiles()
    {
        return new DownloadFiles();
    }

    /**
     * This overload returns a bare DownloadFilesResponse bean, and the one-argument form wraps one
     * as downloadFiles_response. Document content in that response is a DataHandler, which can
     * travel as an MTOM attachment.
     */
    public DownloadFilesResponse createDownloadFilesResponse()
    {
        return new DownloadFilesResponse();
    }

    public ListChangesFromResponse createListChangesFromResponse()
    {
        return new ListChangesFromResponse();
    }

    public Filter createFilter()
    {
        return new Filter();
    }

    public Identifier createIdentifier()
    {
        return new Identifier();
    }

    public Pagination createPagination()
    {
        return new Pagination();
    }

    public Page createPage()
    {
        return new Page();
    }

    public Documents createDocuments()
    {
        return new Documents();
    }

    public Document createDocument()
    {
        return new Document();
    }

    public Metadata createMetadata()
    {
        return new Metadata();
    }

    public MapStatusList createMapStatusList()
    {
        return new MapStatusList();
    }

    public MapStatusListItem createMapStatusListItem()
    {
        return new MapStatusListItem();
    }

    public StatusList createStatusList()
    {
        return new StatusList();
    }

    public Status createStatus()
    {
        return new Status();
    }

    public AuthenticationException createAuthenticationException()
    {
        return new AuthenticationException();
    }

    public GenericError createGenericError()
    {
        return new GenericError();
    }

    public ValidationException createValidationException()
    {
        return new ValidationException();
    }

    @XmlElementDecl(namespace = NS, name = "listFiles_request")
    public JAXBElement<ListFiles> createListFilesRequest(ListFiles value)
    {
        // listFiles_request wraps a ListFiles bean. The null scope makes the element global,
        // matching the declaration above it.
        return new JAXBElement<ListFiles>(_ListFilesRequest_QNAME, ListFiles.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "listFiles_response")
    public JAXBElement<ListFilesResponse> createListFilesResponse(ListFilesResponse value)
    {
        return new JAXBElement<ListFilesResponse>(_ListFilesResponse_QNAME, ListFilesResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "downloadFiles_request")
    public JAXBElement<DownloadFiles> createDownloadFilesRequest(DownloadFiles value)
    {
        return new JAXBElement<DownloadFiles>(_DownloadFilesRequest_QNAME, DownloadFiles.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "downloadFiles_response")
    public JAXBElement<DownloadFilesResponse> createDownloadFilesResponse(DownloadFilesResponse value)
    {
        // downloadFiles_response is the only element here whose documents carry file content.
        // listFiles_response returns documents without it.
        return new JAXBElement<DownloadFilesResponse>(_DownloadFilesResponse_QNAME, DownloadFilesResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "authenticationException")
    public JAXBElement<AuthenticationException> createAuthenticationException(AuthenticationException value)
    {
        // Three fault elements are declared: authenticationException, genericError and
        // validationException. Each wraps its own detail bean.
        return new JAXBElement<AuthenticationException>(_AuthenticationException_QNAME, AuthenticationException.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "genericError")
    public JAXBElement<GenericError> createGenericError(GenericError value)
    {
        return new JAXBElement<GenericError>(_GenericError_QNAME, GenericError.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "validationException")
    public JAXBElement<ValidationException> createValidationException(ValidationException value)
    {
        // Wraps a ValidationException bean as the validationException fault element, in the same
        // form as the other two faults.
        return new JAXBElement<ValidationException>(_ValidationException_QNAME, ValidationException.class, null, value);
    }

}
