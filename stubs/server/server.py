# Stand-in for the app-links server and the install-referrer server, which can't be had here.
# Run by hand: python3 stubs/server/server.py [PORT]   (default 8089, binds 127.0.0.1 only)
import json, os, re, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
IMAGES = os.path.join(DATA, "images")
users = {}  # id -> {"phone": ..., "installs": {install: {...}}}
lock = threading.Lock()


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype="application/json"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = urlsplit(self.path).path
        if path == "/applinks/inspireappslink/applinksfile.php":
            with open(os.path.join(DATA, "apps.json")) as f:
                apps = json.load(f)
            host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port
            self.send(200, {"Apps": [{"appname": a["appname"], "apppackage": a["apppackage"],
                                      "appimage": "http://%s/images/%s" % (host, a["image"])}
                                     for a in apps]})
        elif path.startswith("/images/"):
            name = path[len("/images/"):]
            file = os.path.join(IMAGES, name)
            if not re.fullmatch(r"[A-Za-z0-9_.-]+", name) or name.startswith(".") or not os.path.isfile(file):
                return self.send(404, {"error": "no such image"})
            with open(file, "rb") as f:
                # plain bytes: the app reads them with URL.getContent(), which gives a stream for this type
                self.send(200, f.read(), "application/octet-stream")
        else:
            self.send(404, {"error": "not found"})

    def do_POST(self):
        path = urlsplit(self.path).path.rstrip("/")
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        m = re.fullmatch(r"/api/v1/users/([^/]+)/installs/([^/]+)", path)
        if path == "/api/v1/users":
            phone = form.get("phone")
            if not phone:
                return self.send(400, {"error": "phone is required"})
            with lock:
                uid = len(users) + 1
                users[uid] = {"phone": phone, "installs": {}}
            print("user %d created for phone %s" % (uid, phone), flush=True)
            self.send(201, {"id": uid, "phone": phone})
        elif m:
            user, install = m.groups()
            with lock:
                entry = users.get(int(user)) if user.isdigit() else None
                if entry is not None:
                    rec = {"user": int(user), "install": install,
                           "condition_id": form.get("condition_id"), "device_id": form.get("device_id")}
                    entry["installs"][install] = rec
            if entry is None:
                print("install refused: unknown user %s" % user, flush=True)
                return self.send(404, {"error": "unknown user"})
            print("install %s for user %s: condition_id=%s device_id=%s"
                  % (install, user, rec["condition_id"], rec["device_id"]), flush=True)
            self.send(201, rec)
        else:
            self.send(404, {"error": "not found"})

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("serving on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()
