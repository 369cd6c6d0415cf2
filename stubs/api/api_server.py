#!/usr/bin/env python3
"""STAND-IN for the app's API server, which cannot be had here.

GET /api/protocol/list?appSource=..&channel=..  answers {"code", "message", "data"}: the entries of
agreements.json (beside this file) whose appSource is the one sent and whose channel is the one sent
or empty. GET /pages/<name> serves the agreement pages of pages/, the URLs those entries give.

Start: python3 stubs/api/api_server.py [port]   (port 8090 by default: the app's api_base_url)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/api/protocol/list":
            query = parse_qs(url.query)
            app_source = query.get("appSource", [""])[0]
            channel = query.get("channel", [""])[0]
            with open(os.path.join(HERE, "agreements.json"), encoding="utf-8") as f:
                entries = json.load(f)
            data = [e for e in entries
                    if e.get("appSource") == app_source and e.get("channel") in ("", None, channel)]
            self.send(200, "application/json", json.dumps({"code": 200, "message": "ok", "data": data}))
        elif url.path.startswith("/pages/") and os.path.isfile(os.path.join(HERE, "pages", os.path.basename(url.path))):
            with open(os.path.join(HERE, "pages", os.path.basename(url.path)), encoding="utf-8") as f:
                self.send(200, "text/html; charset=utf-8", f.read())
        else:
            self.send(404, "application/json", json.dumps({"code": 404, "message": "not found", "data": None}))

    def send(self, status, content_type, text):
        body = text.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
    print("API stand-in on http://127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
