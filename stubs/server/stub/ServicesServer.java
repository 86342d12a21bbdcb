// Stand-in for the app's Services.aspx server, which cannot be had here. A small HTTP service on
// 127.0.0.1 that keeps technicians, jobs, help requests, locations, timelines, machine details,
// materials, services and serial numbers in memory, loaded from seed.json beside it, and answers
// every MethodName the app sends from that state, changing it as the calls ask. The OTP that a real
// server would send by SMS is printed.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class ServicesServer {
    private final JsonObject data;
    private final HttpServer server;
    private final Random random = new Random();
    private final AtomicInteger inFlight = new AtomicInteger();
    /** Each request's MethodName, in order. */
    public final List<String> calls = new ArrayList<>();
    /** The last request's values and, for a multipart request, its parts. */
    public volatile Map<String, List<String>> lastParams = new LinkedHashMap<>();
    public volatile List<Part> lastParts = new ArrayList<>();
    /** Mails sent with SendReport, as "address: job". */
    public final List<String> mails = new ArrayList<>();
    /** MethodNames answered with HTTP 500, changing nothing, as by a failing server; -Dstub.fail=A,B. */
    public final Set<String> failing = new HashSet<>(Arrays.asList(System.getProperty("stub.fail", "").split(",")));

    public static class Part {
        public final String name, fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public ServicesServer(int port) throws IOException {
        try (InputStream seed = ServicesServer.class.getResourceAsStream("/seed.json")) {
            data = new JsonParser().parse(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/service/Services.aspx", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service/";
    }

    public void stop() {
        server.stop(0);
    }

    /** True while a request is being answered. */
    public boolean busy() {
        return inFlight.get() > 0;
    }

    public JsonObject job(String jobId) {
        for (JsonElement job : data.getAsJsonArray("Jobs")) {
            if (str(job.getAsJsonObject(), "JobId").equals(jobId)) {
                return job.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String first(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            Map<String, List<String>> params = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            List<Part> parts = new ArrayList<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("multipart/form-data")) {
                parts = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
                for (Part part : parts) {
                    if (part.fileName == null) {
                        String text = part.text();
                        // Strings that Retrofit sends through Gson arrive as JSON strings.
                        if (text.startsWith("\"")) {
                            text = new Gson().fromJson(text, String.class);
                        }
                        params.computeIfAbsent(part.name, k -> new ArrayList<>()).add(text);
                    }
                }
            }
            String method = first(params, "MethodName");
            JsonObject reply;
            StringBuilder log = new StringBuilder("[server stand-in] " + method);
            for (Map.Entry<String, List<String>> param : params.entrySet()) {
                if (!param.getKey().equals("MethodName")) {
                    param.getValue().forEach(value -> log.append("\n    ").append(param.getKey()).append('=').append(value));
                }
            }
            for (Part part : parts) {
                if (part.fileName != null) {
                    log.append("\n    part ").append(part.name).append(' ').append(part.fileName).append(", ").append(part.bytes.length).append(" bytes");
                }
            }
            System.out.println(log);
            boolean failed = failing.contains(method);
            synchronized (this) {
                calls.add(method);
                lastParams = params;
                lastParts = parts;
                reply = failed ? null : answer(method, params, parts);
            }
            byte[] out = (failed ? "{\"Error\":\"Server error\"}" : reply == null ? "{\"Error\":\"Unknown MethodName\"}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(failed ? 500 : reply == null ? 404 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private static void parseQuery(String query, Map<String, List<String>> params) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int split = indexOf(body, headerEnd, headersStart);
            String headers = new String(body, headersStart, split - headersStart, StandardCharsets.UTF_8);
            String name = null, fileName = null;
            for (String field : headers.split(";|\r\n")) {
                field = field.trim();
                if (field.startsWith("name=")) {
                    name = field.substring(6, field.length() - 1);
                } else if (field.startsWith("filename=")) {
                    fileName = field.substring(10, field.length() - 1);
                }
            }
            parts.add(new Part(name, fileName, Arrays.copyOfRange(body, split + 4, next - 2)));
            start = next;
        }
        return parts;
    }

    private JsonArray jobsWithStatus(String status) {
        JsonArray jobs = new JsonArray();
        for (JsonElement job : data.getAsJsonArray("Jobs")) {
            if (str(job.getAsJsonObject(), "Status").equals(status)) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    private JsonObject technician(String techId) {
        for (JsonElement tech : data.getAsJsonArray("Technicians")) {
            if (str(tech.getAsJsonObject(), "TechID").equals(techId)) {
                return tech.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject of(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    private String newOtp(JsonObject job) {
        // -Dstub.otp fixes the code, so that a scripted run can type it.
        String otp = System.getProperty("stub.otp", String.format("%04d", random.nextInt(10000)));
        job.addProperty("Otp", otp);
        System.out.println("[server stand-in] OTP for job " + str(job, "JobId") + " sent to " + str(job, "OtpMobile") + ": " + otp);
        return otp;
    }

    private JsonObject answer(String method, Map<String, List<String>> p, List<Part> parts) {
        JsonObject job = job(first(p, "JobId"));
        switch (method) {
            case "AdminGetAllOpenJobs":
                return of("OpenJobs", jobsWithStatus("Open"));
            case "AdminGetAllAllocatedJobs":
                return of("AllocatedJobs", jobsWithStatus("Allocated"));
            case "GetJobList": {
                JsonObject all = of("OpenJobs", jobsWithStatus("Open"));
                all.add("AllocatedJobs", jobsWithStatus("Allocated"));
                all.add("InProgressJobs", jobsWithStatus("InProgress"));
                return all;
            }
            case "GetAllCompletedJobs":
                return of("CompletedJobs", jobsWithStatus("Completed"));
            case "GetAllTechnicians":
                return of("Technicians", data.getAsJsonArray("Technicians"));
            case "AllocateJobToTechnician":
            case "AllocateJobToAnotherTechnician": {
                JsonObject tech = technician(first(p, "TechId"));
                boolean fresh = method.equals("AllocateJobToTechnician");
                if (job == null || tech == null || str(job, "Status").equals("Open") != fresh) {
                    return of("Status", false);
                }
                if (fresh) {
                    job.addProperty("Status", "Allocated");
                }
                job.addProperty("TechId", str(tech, "TechID"));
                job.addProperty("AttendedBy", str(tech, "TechName"));
                return of("Status", true);
            }
            case "UpdateJobStatusNew":
                if (job == null || !first(p, "Status").equals("99")) {
                    return of("Status", false);
                }
                job.addProperty("Status", "Closed");
                return of("Status", true);
            case "GetClientsHelp":
                return of("Details", data.getAsJsonArray("HelpRequests"));
            case "DeleteClientsHelp": {
                JsonArray requests = data.getAsJsonArray("HelpRequests");
                for (int i = 0; i < requests.size(); i++) {
                    if (str(requests.get(i).getAsJsonObject(), "id").equals(first(p, "Id"))) {
                        requests.remove(i);
                        return of("Status", true);
                    }
                }
                return of("Status", false);
            }
            case "GetTechLocations": {
                JsonArray locations = new JsonArray();
                for (JsonElement tech : data.getAsJsonArray("Technicians")) {
                    JsonObject t = tech.getAsJsonObject();
                    if (t.has("Latitude")) {
                        JsonObject location = of("Empname", str(t, "TechName"));
                        location.addProperty("Latitude", str(t, "Latitude"));
                        location.addProperty("Longitude", str(t, "Longitude"));
                        locations.add(location);
                    }
                }
                return of("Locations", locations);
            }
            case "GetTimeLine": {
                JsonObject timelines = data.getAsJsonObject("Timelines");
                String empid = first(p, "empid");
                return of("List", timelines.has(empid) ? timelines.get(empid) : new JsonArray());
            }
            case "GetMachineSnoMNo": {
                JsonArray machines = new JsonArray();
                if (job != null && job.has("Machine")) {
                    machines.add(job.get("Machine"));
                }
                return of("MachineDetails", machines);
            }
            case "GetMaterials":
                return of("MaterialDetails", data.getAsJsonArray("Materials"));
            case "GetMasterServices":
                return of("MasterServices", data.getAsJsonArray("Services"));
            case "GetMaterialSerialNumbers": {
                JsonArray serials = new JsonArray();
                for (JsonElement serial : data.getAsJsonArray("SerialNumbers")) {
                    if (str(serial.getAsJsonObject(), "MatCode").equals(first(p, "MatCode"))) {
                        serials.add(serial);
                    }
                }
                return of("SerialNumberList", serials);
            }
            case "UpdateFieldPerson":
                if (job == null || first(p, "MobileNo").isEmpty()) {
                    return of("Status", false);
                }
                job.addProperty("OtpName", first(p, "Name"));
                job.addProperty("OtpMobile", first(p, "MobileNo"));
                newOtp(job);
                return of("Status", true);
            case "RegenerateOTP":
                if (job == null || !job.has("OtpMobile")) {
                    return of("Info", false);
                }
                newOtp(job);
                return of("Info", true);
            case "VerifyOTP":
                if (job == null || !job.has("Otp") || !str(job, "Otp").equals(first(p, "OTP"))) {
                    return of("Info", false);
                }
                job.remove("Otp");
                job.addProperty("Status", "Completed");
                job.addProperty("ConfirmedBy", str(job, "OtpName"));
                return of("Info", true);
            case "UpdateSignature": {
                long images = parts.stream().filter(part -> part.fileName != null && part.bytes.length > 0).count();
                if (job == null || images < 2 || first(p, "CustomerName").isEmpty()) {
                    return of("Info", false);
                }
                job.addProperty("Status", "Completed");
                job.addProperty("ConfirmedBy", first(p, "CustomerName"));
                return of("Info", true);
            }
            case "SendReport": {
                String mail = first(p, "MailId").isEmpty() && job != null ? str(job, "CustomerEmail") : first(p, "MailId");
                if (job == null || mail.isEmpty()) {
                    return of("Info", false);
                }
                mails.add(mail + ": " + str(job, "JobId"));
                System.out.println("[server stand-in] report of job " + str(job, "JobId") + " mailed to " + mail);
                return of("Info", true);
            }
            case "UploadReport": {
                if (job == null) {
                    return of("Status", false);
                }
                JsonObject report = new JsonObject();
                p.forEach((key, values) -> report.addProperty(key, String.join("\n", values)));
                report.addProperty("Images", parts.stream().filter(part -> "Images".equals(part.name)).count());
                job.add("Report", report);
                if (first(p, "Status").equals("31")) {
                    job.addProperty("Status", "InProgress");
                    return of("Status", true);
                }
                return of("ReOpen", true);
            }
            case "ReopenJobs": {
                if (job == null) {
                    return of("Status", false);
                }
                JsonObject estimate = new JsonObject();
                p.forEach((key, values) -> estimate.addProperty(key, String.join("\n", values)));
                job.add("Estimate", estimate);
                job.addProperty("Status", "Open");
                return of("ReOpen", true);
            }
            case "BookAppointment": {
                JsonArray jobs = data.getAsJsonArray("Jobs");
                int next = 1000;
                for (JsonElement j : jobs) {
                    next = Math.max(next, Integer.parseInt(str(j.getAsJsonObject(), "JobId")) + 1);
                }
                JsonObject created = of("JobId", next);
                created.addProperty("Status", "Open");
                created.addProperty("CustomerDetail", String.join(",", first(p, "CustomerName"), first(p, "Address"), first(p, "City")));
                created.addProperty("CustomerEmail", first(p, "EmailId"));
                created.addProperty("mobile1", first(p, "MobileNo"));
                created.addProperty("Complaint", first(p, "Appoinment"));
                created.addProperty("CommittedOn", (first(p, "commitDate") + " " + first(p, "commitTime")).trim());
                created.addProperty("JobDate", java.time.LocalDate.now().toString());
                jobs.add(created);
                return of("JobId", next);
            }
            default:
                return null;
        }
    }
}
