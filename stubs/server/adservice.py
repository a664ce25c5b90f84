"""Stand-in for the app maker's ad and update service, which can't be had here: adservice.py PORT DATA.
From the apps of DATA (as apps.tsv), check_version_code tells if the asking app has a newer version
than the one sent (no flag if unknown), app_list gives the other apps of the main and exit pages."""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit


class Service(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        params = dict(parse_qsl(url.query + "&" + body))
        if url.path == "/icon.png":
            answer = open(os.path.join(os.path.dirname(__file__), "icon.png"), "rb").read()
        else:
            asking, icon = params.get("package_name"), "http://%s/icon.png" % self.headers["Host"]
            flag, pages = {"error": "unknown package %s" % asking}, {"main_page": [], "exit_page": []}
            for line in open(sys.argv[2]):
                if not line.startswith("#"):
                    package, name, newest, where = line.rstrip("\n").split("\t")
                    if package == asking:
                        flag = {"flag": int(newest) > int(params.get("version_code", newest))}
                    else:
                        for page in where.split(","):
                            pages[page + "_page"].append({"app_name": name, "package_name": package, "app_icon": icon})
            answer = json.dumps(pages if url.path == "/app_list" else flag).encode()
        self.send_response(200)
        self.end_headers()
        self.wfile.write(answer)

    do_POST = do_GET

    def log_message(self, *args):
        pass


server = ThreadingHTTPServer(("localhost", int(sys.argv[1])), Service)
print("serving", flush=True)
server.serve_forever()
