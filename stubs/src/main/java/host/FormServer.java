/*
 * Stand-in for the maker's server behind the applet: everything under WFGeneralData's ServletPath.
 *   servlet/NGDBServlet         a select (QueryString) on the database; the rows as a serialized Vector of
 *                               row Vectors of strings (null cells as "")
 *   servlet/ExternalServlet     IGSetData: every Query in one transaction; IGGetData (ASP pages): the rows as
 *                               DataList XML; either answers Exception/MainCode 0, or 1 and the error
 *   servlet/fetchForm           a form file from the forms folder, compressed as Reduce32 expands it: sub-forms
 *                               (CustomNG=true&FormDir=d&FormName=f: forms/d/f) and fragments
 *                               (Option=Fragment&FormFragmentName=n: forms/n); ".ngf" is added if the name alone
 *                               is no file
 *   servlet/NGWSServlet         web services, by MethodName: Add (InParams A, B; returns Sum) and
 *                               Upper (InParams Text; returns Result); any other answers a fault
 *   servlet/NGReadExcelServlet  the posted .xls: its first sheet's rows, as NGDBServlet answers
 *   anything else               POST (printTemplate): an HTML page of the posted parameters;
 *                               GET: a file (pictures, icons) from the files folder
 * The database is H2 in memory in MSSQLServer mode (it takes TOP and N'...'), loaded at start from a SQL file.
 * The checksum attribute CS of the queries is not checked. Paths stay inside their folders. Each request is
 * logged on standard output.
 *
 *   java -cp ... host.FormServer port=8085 path=/forms sql=examples/demo.sql forms=examples files=examples
 *
 * (these are the defaults) serves ServletPath http://127.0.0.1:8085/forms on the loopback address;
 * port=0 takes a free port. The ServletPath is printed.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;

import reduce32.Reduce32;

public class FormServer {

    private interface Servlet {
        byte[] serve(HttpExchange pExchange, byte[] pBody) throws Exception;
    }

    private final Connection db;
    private final Path forms;
    private final Path files;

    private FormServer(String pSqlFile, String pForms, String pFiles) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:;MODE=MSSQLServer");
        try (PreparedStatement st = db.prepareStatement("RUNSCRIPT FROM ?")) {
            st.setString(1, pSqlFile);
            st.execute();
        }
        forms = Paths.get(pForms).toRealPath();
        files = Paths.get(pFiles).toRealPath();
    }

    public static void main(String[] args) throws Exception {
        start(args);
    }

    /** starts the server with the NAME=value options (port, path, sql, forms, files) */
    public static HttpServer start(String... args) throws Exception {
        Map<String, String> opts = new HashMap<String, String>();
        opts.put("port", "8085");
        opts.put("path", "/forms");
        opts.put("sql", "examples/demo.sql");
        opts.put("forms", "examples");
        opts.put("files", "examples");
        for (String arg : args) {
            int i = arg.indexOf('=');
            if (i < 1 || !opts.containsKey(arg.substring(0, i)))
                throw new IllegalArgumentException("expected port=, path=, sql=, forms= or files=: " + arg);
            opts.put(arg.substring(0, i), arg.substring(i + 1));
        }
        FormServer srv = new FormServer(opts.get("sql"), opts.get("forms"), opts.get("files"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.parseInt(opts.get("port"))), 0);
        String strPath = opts.get("path") + "/servlet/";
        srv.context(server, strPath + "NGDBServlet", srv::select);
        srv.context(server, strPath + "ExternalServlet", srv::external);
        srv.context(server, strPath + "fetchForm", srv::fetchForm);
        srv.context(server, strPath + "NGWSServlet", srv::webService);
        srv.context(server, strPath + "NGReadExcelServlet", srv::readExcel);
        srv.context(server, opts.get("path") + "/", srv::pageOrFile);
        server.start();
        System.out.println("FormServer: ServletPath http://127.0.0.1:" + server.getAddress().getPort() + opts.get("path"));
        return server;
    }

    private void context(HttpServer pServer, String pPath, Servlet pServlet) {
        pServer.createContext(pPath, exchange -> {
            byte[] out;
            int iStatus = 200;
            try {
                out = pServlet.serve(exchange, readAll(exchange.getRequestBody()));
            } catch (NoSuchFileException ex) {
                iStatus = 404;
                out = ("no such file: " + ex.getMessage()).getBytes(StandardCharsets.UTF_8);
            } catch (Exception ex) {
                iStatus = 500;
                out = String.valueOf(ex).getBytes(StandardCharsets.UTF_8);
            }
            log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + iStatus + ", " + out.length + " bytes");
            exchange.sendResponseHeaders(iStatus, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
    }

    private byte[] select(HttpExchange pExchange, byte[] pBody) throws Exception {
        return serialize(rows(parse(pBody).getFirstChildElement("QueryString").getValue()));
    }

    private byte[] external(HttpExchange pExchange, byte[] pBody) throws Exception {
        Element root = parse(pBody);
        String strOption = root.getFirstChildElement("Option").getValue();
        Element out = new Element(strOption + "_Output");
        Element exception = new Element("Exception");
        out.appendChild(exception);
        Element mainCode = new Element("MainCode");
        exception.appendChild(mainCode);
        try {
            if (strOption.equals("IGSetData"))
                write(root.getChildElements("Query"));
            else if (strOption.equals("IGGetData"))
                out.appendChild(dataList(rows(root.getFirstChildElement("QueryString").getValue())));
            else
                throw new IllegalArgumentException("unknown Option " + strOption);
            mainCode.appendChild("0");
        } catch (Exception ex) {
            mainCode.appendChild("1");
            exception.appendChild(element("Description", String.valueOf(ex.getMessage())));
            log("  failed: " + ex);
        }
        return out.toXML().getBytes(StandardCharsets.UTF_8);
    }

    private Vector<Vector<String>> rows(String pSql) throws SQLException {
        log("  " + pSql);
        synchronized (db) {
            try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(pSql)) {
                int iCols = rs.getMetaData().getColumnCount();
                Vector<Vector<String>> rows = new Vector<Vector<String>>();
                while (rs.next()) {
                    Vector<String> row = new Vector<String>(iCols);
                    for (int i = 1; i <= iCols; i++)
                        row.add(rs.getString(i) == null ? "" : rs.getString(i));
                    rows.add(row);
                }
                return rows;
            }
        }
    }

    private void write(Elements pQueries) throws SQLException {
        synchronized (db) {
            db.setAutoCommit(false);
            try (Statement st = db.createStatement()) {
                for (int i = 0; i < pQueries.size(); i++) {
                    log("  " + pQueries.get(i).getValue());
                    st.execute(pQueries.get(i).getValue());
                }
                db.commit();
            } catch (SQLException ex) {
                db.rollback();
                throw ex;
            } finally {
                db.setAutoCommit(true);
            }
        }
    }

    private static Element dataList(Vector<Vector<String>> pRows) {
        Element list = new Element("DataList");
        list.addAttribute(new Attribute("Columns", String.valueOf(pRows.isEmpty() ? 0 : pRows.get(0).size())));
        for (Vector<String> row : pRows) {
            Element data = new Element("Data");
            for (int i = 0; i < row.size(); i++)
                data.appendChild(element("Value" + (i + 1), row.get(i)));
            list.appendChild(data);
        }
        return list;
    }

    private byte[] fetchForm(HttpExchange pExchange, byte[] pBody) throws Exception {
        Map<String, String> params = params(pExchange.getRequestURI().getRawQuery());
        Path file = "Fragment".equals(params.get("Option")) ? inside(forms, params.get("FormFragmentName"))
                : inside(forms, params.get("FormDir"), params.get("FormName"));
        if (!Files.isRegularFile(file))
            file = inside(forms, file + ".ngf");
        Path tmp = Files.createTempFile("form", ".lzw");
        try {
            if (new Reduce32().NGAP_CompressFile(file.toString(), tmp.toString()) != 0)
                throw new IOException("cannot compress " + file);
            byte[] lzw = Files.readAllBytes(tmp);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.writeLong(lzw.length);
            data.write(lzw);
            return out.toByteArray();
        } finally {
            Files.delete(tmp);
        }
    }

    private byte[] webService(HttpExchange pExchange, byte[] pBody) throws Exception {
        Element info = parse(pBody).getFirstChildElement("WSInfo");
        String strOperation = info.getFirstChildElement("MethodName").getValue();
        Element in = info.getFirstChildElement("InParams");
        Element attributes = new Element("Attributes");
        Element exception = new Element("Exception");
        Element mainCode = new Element("MainCode");
        exception.appendChild(mainCode);
        try {
            if (strOperation.equals("Add"))
                attributes.appendChild(element("Sum", number(in, "A").add(number(in, "B")).toPlainString()));
            else if (strOperation.equals("Upper"))
                attributes.appendChild(element("Result", param(in, "Text").toUpperCase()));
            else
                throw new IllegalArgumentException("unknown operation " + strOperation);
            mainCode.appendChild("0");
        } catch (IllegalArgumentException ex) {
            mainCode.appendChild("1");
            exception.appendChild(element("Description", ex.getMessage()));
            attributes.appendChild(element("FaultDesc", ex.getMessage()));
        }
        log("  " + strOperation + " " + in.toXML() + " -> " + attributes.toXML());
        Element out = new Element("WFInvokeWebService_Output");
        out.appendChild(exception);
        Element response = new Element("Response");
        response.appendChild(attributes);
        out.appendChild(response);
        return out.toXML().getBytes(StandardCharsets.UTF_8);
    }

    private static String param(Element pInParams, String pName) {
        Element param = pInParams.getFirstChildElement(pName);
        if (param == null)
            throw new IllegalArgumentException("missing parameter " + pName);
        return param.getValue();
    }

    private static BigDecimal number(Element pInParams, String pName) {
        try {
            return new BigDecimal(param(pInParams, pName).trim());
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(pName + " is not a number: " + param(pInParams, pName));
        }
    }

    private byte[] readExcel(HttpExchange pExchange, byte[] pBody) throws Exception {
        Vector<Vector<String>> rows = new Vector<Vector<String>>();
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(pBody))) {
            DataFormatter formatter = new DataFormatter();
            for (Row r : book.getSheetAt(0)) {
                Vector<String> row = new Vector<String>();
                for (int i = 0; i < r.getLastCellNum(); i++)
                    row.add(formatter.formatCellValue(r.getCell(i)));
                rows.add(row);
            }
        }
        log("  " + rows);
        return serialize(rows);
    }

    private byte[] pageOrFile(HttpExchange pExchange, byte[] pBody) throws Exception {
        String strName = pExchange.getRequestURI().getPath().substring(pExchange.getHttpContext().getPath().length());
        if (pExchange.getRequestMethod().equals("POST")) {
            StringBuilder html = new StringBuilder("<html><head><title>").append(escape(strName))
                    .append("</title></head><body><h1>").append(escape(strName)).append("</h1><table>");
            for (Map.Entry<String, String> param : params(new String(pBody, StandardCharsets.UTF_8)).entrySet())
                html.append("<tr><th>").append(escape(param.getKey())).append("</th><td>")
                        .append(escape(param.getValue()).replace("&lt;br/&gt;", "<br/>")).append("</td></tr>");
            pExchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            return html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8);
        }
        Path file = inside(files, strName);
        String strType = URLConnection.guessContentTypeFromName(file.toString());
        if (strType != null)
            pExchange.getResponseHeaders().set("Content-Type", strType);
        return Files.readAllBytes(file);
    }

    /** pNames resolved in pFolder, one in the other; outside it, no file */
    private static Path inside(Path pFolder, String... pNames) throws NoSuchFileException {
        Path file = pFolder;
        for (String strName : pNames)
            file = file.resolve(strName);
        if (!file.normalize().startsWith(pFolder))
            throw new NoSuchFileException(file.toString());
        return file.normalize();
    }

    private static Map<String, String> params(String pEncoded) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (pEncoded != null)
            for (String pair : pEncoded.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0)
                    params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        return params;
    }

    private static Element parse(byte[] pBody) throws Exception {
        return new Builder().build(new StringReader(new String(pBody, StandardCharsets.UTF_8))).getRootElement();
    }

    private static Element element(String pName, String pText) {
        Element element = new Element(pName);
        element.appendChild(pText);
        return element;
    }

    private static byte[] serialize(Vector<Vector<String>> pRows) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream objects = new ObjectOutputStream(out)) {
            objects.writeObject(pRows);
        }
        return out.toByteArray();
    }

    private static String escape(String pText) {
        return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream pIn) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int iRead; (iRead = pIn.read(buffer)) != -1; )
            out.write(buffer, 0, iRead);
        return out.toByteArray();
    }

    private static void log(String pLine) {
        System.out.println("FormServer: " + pLine);
    }
}
