/*
 * Stand-in for the native GEF library Gef_jni that GefWrapper loads; the real library can't be
 * had here. It holds only the natives that Gef reaches and does their work on real GEF files:
 * the header is kept as its blocks "#NAME= field, field, ..." up to "#EOH=", the data as records
 * of numbers. The Maven build (pom.xml) compiles it into libGef_jni.so.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define FN(type, name) JNIEXPORT type JNICALL Java_nitg_cptBorStekker_gef_GefWrapper_##name

typedef struct { char *name; char *text; } Block;   /* one header line, text after '=' */
typedef struct { int n; double *v; } Record;        /* one data record */

static Block *blocks; static int nblocks;
static Record *records; static int nrecords;
static char *gef_file, *scheme;                     /* file last read, scheme last tested */
static char **findings; static int nfindings;

/* Read functions by name: get_<block>_flag, get_<block>_<field>, and get_<block> alone for the
   field in dflt (0: the whole text; -1: no such function). */
static const struct { const char *block; int dflt; const char *fields[5]; } READ[] = {
    {"gefid", -1, {"release", "versie", "update"}},
    {"column", 0, {NULL}},
    {"lastscan", 0, {NULL}},
    {"columninfo", -1, {"column", "eenheid", "grootheid", "nummer"}},
    {"columnvoid", 2, {"column", "value"}},
    {"comment", 0, {NULL}},
    {"companyid", -1, {"name", "nummer", "landcode"}},
    {"projectid", -1, {"type", "nummer", "subproject"}},
    {"projectname", 0, {NULL}},
    {"testid", 0, {NULL}},
    {"columntext", -1, {"schakelaar", "tekst"}},
    {"filedate", -1, {"jaar", "maand", "dag"}},
    {"measurementcode", -1, {"code"}},
    {"measurementtext", -1, {"nummer", "tekst", "toelichting"}},
    {"measurementvar", -1, {"nummer", "waarde", "eenheid", "grootheid"}},
    {"xyid", -1, {"kaarttype", "x", "y", "epsx", "epsy"}},
    {"zid", -1, {"hoogtetype", "z", "epsz"}},
};

static void throw_gef(JNIEnv *env, const char *fmt, ...) {
    char msg[1024];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    (*env)->ThrowNew(env, (*env)->FindClass(env, "nitg/cptBorStekker/gef/GefException"), msg);
}

static char *jstr(JNIEnv *env, jstring s) {
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *result = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return result;
}

static char *trim(char *s) {
    char *end;
    while (*s == ' ' || *s == '\t' || *s == '\r' || *s == '\n') s++;
    end = s + strlen(s);
    while (end > s && (end[-1] == ' ' || end[-1] == '\t' || end[-1] == '\r' || end[-1] == '\n')) end--;
    *end = 0;
    return s;
}

static void clear_findings(void) {
    for (int i = 0; i < nfindings; i++) free(findings[i]);
    free(findings); findings = NULL; nfindings = 0;
    free(scheme); scheme = NULL;
}

static void clear(void) {
    for (int i = 0; i < nblocks; i++) { free(blocks[i].name); free(blocks[i].text); }
    for (int i = 0; i < nrecords; i++) free(records[i].v);
    free(blocks); blocks = NULL; nblocks = 0;
    free(records); records = NULL; nrecords = 0;
    free(gef_file); gef_file = NULL;
    clear_findings();
}

/* key 0: the first block of that name; a COMMENT key counts its lines from 1; any other key
   is matched against the block's first field, its number. */
static Block *find(const char *name, int key) {
    int count = 0;
    for (int i = 0; i < nblocks; i++) {
        if (strcasecmp(blocks[i].name, name)) continue;
        if (key > 0 && !strcasecmp(name, "comment")) { if (++count != key) continue; }
        else if (key > 0 && atoi(blocks[i].text) != key) continue;
        return &blocks[i];
    }
    return NULL;
}

static void add_block(const char *name, const char *text) {
    blocks = realloc(blocks, (nblocks + 1) * sizeof *blocks);
    blocks[nblocks].name = strdup(name);
    blocks[nblocks++].text = strdup(text);
}

/* A block set again keeps its last text; comments add up. */
static void set_block(const char *name, int key, const char *fmt, ...) {
    char text[4096];
    va_list ap;
    Block *b = strcasecmp(name, "comment") ? find(name, key) : NULL;
    va_start(ap, fmt);
    vsnprintf(text, sizeof text, fmt, ap);
    va_end(ap);
    if (b) { free(b->text); b->text = strdup(text); }
    else add_block(name, text);
}

/* Field k of a block's text, counted from 1 and trimmed; 0 gives the whole text, a missing
   field "". */
static void field(const char *text, int k, char *buf, size_t n) {
    const char *p = text;
    size_t len;
    for (int i = 1; i < k && p; i++) if ((p = strchr(p, ','))) p++;
    len = !p ? 0 : k ? strcspn(p, ",") : strlen(p);
    if (len >= n) len = n - 1;
    if (len) memcpy(buf, p, len);
    buf[len] = 0;
    p = trim(buf);
    memmove(buf, p, strlen(p) + 1);
}

static char separator(const char *name) {
    char buf[16];
    Block *b = find(name, 0);
    if (!b) return 0;
    field(b->text, 0, buf, sizeof buf);
    return buf[0];
}

static void finding(const char *fmt, ...) {
    char text[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(text, sizeof text, fmt, ap);
    va_end(ap);
    findings = realloc(findings, (nfindings + 1) * sizeof *findings);
    findings[nfindings++] = strdup(text);
}

/* Fills buf with the answer of a read function, or throws and gives 0 for an unknown name. */
static int lookup(JNIEnv *env, jstring func, int key, char *buf, size_t n) {
    char *name = jstr(env, func);
    for (size_t b = 0; b < sizeof READ / sizeof *READ; b++) {
        size_t len = strlen(READ[b].block);
        const char *rest;
        int k = -1;
        if (strncmp(name, "get_", 4) || strncmp(name + 4, READ[b].block, len)) continue;
        rest = name + 4 + len;
        if (!strcmp(rest, "_flag")) {
            snprintf(buf, n, "%d", find(READ[b].block, key) != NULL);
            free(name);
            return 1;
        }
        if (!*rest) k = READ[b].dflt;
        else if (*rest == '_')
            for (int f = 0; f < 5 && READ[b].fields[f]; f++)
                if (!strcmp(rest + 1, READ[b].fields[f])) k = f + 1;
        if (k < 0) continue;
        Block *blk = find(READ[b].block, key);
        field(blk ? blk->text : "", k, buf, n);
        free(name);
        return 1;
    }
    throw_gef(env, "Gef_jni has no function %s", name);
    free(name);
    return 0;
}

/* Records end with the record separator, else with the line; values are split by the column
   separator, else by blanks. */
static void parse_data(char *text) {
    char rsep[2] = {separator("recordseparator"), 0}, csep[2] = {separator("columnseparator"), 0};
    char *save1, *save2;
    for (char *rec = strtok_r(text, rsep[0] ? rsep : "\n", &save1); rec; rec = strtok_r(NULL, rsep[0] ? rsep : "\n", &save1)) {
        Record r = {0, NULL};
        for (char *tok = strtok_r(rec, csep[0] ? csep : " \t\r\n", &save2); tok; tok = strtok_r(NULL, csep[0] ? csep : " \t\r\n", &save2)) {
            tok = trim(tok);
            if (!*tok) continue;
            r.v = realloc(r.v, (r.n + 1) * sizeof *r.v);
            r.v[r.n++] = strtod(tok, NULL);
        }
        if (!r.n) continue;
        records = realloc(records, (nrecords + 1) * sizeof *records);
        records[nrecords++] = r;
    }
}

static int has_quantity(int number) {
    char buf[64];
    for (int i = 0; i < nblocks; i++) {
        if (strcasecmp(blocks[i].name, "columninfo")) continue;
        field(blocks[i].text, 4, buf, sizeof buf);
        if (atoi(buf) == number) return 1;
    }
    return 0;
}

FN(jint, init_1gef)(JNIEnv *env, jclass c) { clear(); return 1; }

FN(jint, free_1gef)(JNIEnv *env, jclass c) { clear(); return 1; }

FN(jint, init_1gef_1for_1editing)(JNIEnv *env, jclass c, jint columns, jint scans) {
    clear();
    set_block("GEFID", 0, "1, 1, 0");
    set_block("COLUMN", 0, "%d", columns);
    set_block("LASTSCAN", 0, "%d", scans);
    records = calloc(scans, sizeof *records);
    for (nrecords = 0; nrecords < scans; nrecords++)
        records[nrecords] = (Record) {columns, calloc(columns, sizeof(double))};
    return 1;
}

FN(jint, read_1gef)(JNIEnv *env, jclass c, jstring filename) {
    char *name = jstr(env, filename), *line = NULL, *data = calloc(1, 1);
    size_t cap = 0, size = 0;
    ssize_t len;
    int eoh = 0;
    FILE *f = fopen(name, "r");
    if (!f) {
        throw_gef(env, "Cannot open GEF file %s", name);
        free(name); free(data);
        return 0;
    }
    clear();
    while (!eoh && (len = getline(&line, &cap, f)) != -1) {
        char *s = trim(line), *eq = strchr(s, '=');
        if (*s != '#' || !eq) continue;
        *eq = 0;
        if (!strcasecmp(trim(s + 1), "EOH")) eoh = 1;
        else add_block(trim(s + 1), trim(eq + 1));
    }
    while ((len = getline(&line, &cap, f)) != -1) {
        data = realloc(data, size + len + 1);
        memcpy(data + size, line, len + 1);
        size += len;
    }
    fclose(f);
    free(line);
    if (eoh) parse_data(data);
    else {
        clear();
        throw_gef(env, "No #EOH= in GEF file %s", name);
    }
    free(data);
    gef_file = name;
    return eoh;
}

FN(jint, write_1gef)(JNIEnv *env, jclass c, jstring filename) {
    char *name = jstr(env, filename), rsep = separator("recordseparator"), csep = separator("columnseparator");
    FILE *f = fopen(name, "w");
    if (!f) {
        free(name);
        return 0;
    }
    for (int i = 0; i < nblocks; i++) fprintf(f, "#%s= %s\n", blocks[i].name, blocks[i].text);
    fprintf(f, "#EOH=\n");
    for (int i = 0; i < nrecords; i++) {
        for (int j = 0; j < records[i].n; j++) fprintf(f, "%.15g%c", records[i].v[j], csep ? csep : ' ');
        if (rsep) fputc(rsep, f);
        fputc('\n', f);
    }
    fclose(f);
    free(name);
    return 1;
}

/* Keeps its findings for write_error_log; gives 1 when there are none. */
FN(jint, test_1gef)(JNIEnv *env, jclass c, jstring schemename) {
    Block *b;
    int columns = 0;
    clear_findings();
    scheme = jstr(env, schemename);
    if (!find("gefid", 0)) finding("#GEFID is missing");
    if (!(b = find("column", 0))) finding("#COLUMN is missing");
    else columns = atoi(b->text);
    if (!(b = find("lastscan", 0))) finding("#LASTSCAN is missing");
    else if (atoi(b->text) != nrecords)
        finding("The data holds %d records where #LASTSCAN gives %d", nrecords, atoi(b->text));
    for (int i = 0; i < nrecords && columns; i++)
        if (records[i].n != columns)
            finding("Record %d holds %d values where #COLUMN gives %d", i + 1, records[i].n, columns);
    for (int i = 1; i <= columns; i++)
        if (!find("columninfo", i)) finding("#COLUMNINFO is missing for column %d", i);
    if (!strcmp(scheme, "GEF-CPT-Report")) {
        if (!find("testid", 0)) finding("#TESTID is missing");
        if (!find("zid", 0)) finding("#ZID is missing");
        if (!find("xyid", 0)) finding("#XYID is missing");
        if (!has_quantity(1)) finding("No column with quantity number 1 (length)");
        if (!has_quantity(2)) finding("No column with quantity number 2 (cone resistance)");
    }
    return nfindings == 0;
}

FN(jint, write_1error_1log)(JNIEnv *env, jclass c, jstring filename) {
    char *name = jstr(env, filename);
    FILE *f = fopen(name, "w");
    if (!f) {
        free(name);
        return 0;
    }
    fprintf(f, "GEF file: %s\nScheme: %s\n", gef_file ? gef_file : "", scheme ? scheme : "");
    for (int i = 0; i < nfindings; i++) fprintf(f, "%s\n", findings[i]);
    fprintf(f, "%d finding(s)\n", nfindings);
    fclose(f);
    free(name);
    return 1;
}

FN(void, set_1data)(JNIEnv *env, jclass c, jint column, jint scan, jdouble d) {
    if (scan < 1 || scan > nrecords || column < 1 || column > records[scan - 1].n)
        throw_gef(env, "set_data: no value at column %d, row %d", column, scan);
    else records[scan - 1].v[column - 1] = d;
}

FN(jint, set_1columninfo)(JNIEnv *env, jclass c, jint number, jstring unit, jstring quantity, jint nquantity) {
    char *u = jstr(env, unit), *q = jstr(env, quantity);
    set_block("COLUMNINFO", number, "%d, %s, %s, %d", number, u, q, nquantity);
    free(u); free(q);
    return 1;
}

FN(jint, set_1columnvoid)(JNIEnv *env, jclass c, jint number, jdouble value) {
    set_block("COLUMNVOID", number, "%d, %.15g", number, value);
    return 1;
}

FN(jint, set_1measurementtext)(JNIEnv *env, jclass c, jint number, jstring value, jstring unit) {
    char *v = jstr(env, value), *u = jstr(env, unit);
    set_block("MEASUREMENTTEXT", number, "%d, %s%s%s", number, v, *u ? ", " : "", u);
    free(v); free(u);
    return 1;
}

FN(jint, set_1zid)(JNIEnv *env, jclass c, jint code, jdouble z, jdouble eps) {
    set_block("ZID", 0, "%d, %.15g, %.15g", code, z, eps);
    return 1;
}

FN(jint, set_1xyid)(JNIEnv *env, jclass c, jint code, jdouble x, jdouble y, jdouble epsx, jdouble epsy) {
    set_block("XYID", 0, "%d, %.15g, %.15g, %.15g, %.15g", code, x, y, epsx, epsy);
    return 1;
}

FN(jint, set_1filedate)(JNIEnv *env, jclass c, jint year, jint month, jint day) {
    set_block("FILEDATE", 0, "%d, %d, %d", year, month, day);
    return 1;
}

FN(jint, set_1fileowner)(JNIEnv *env, jclass c, jstring owner) {
    char *o = jstr(env, owner);
    set_block("FILEOWNER", 0, "%s", o);
    free(o);
    return 1;
}

FN(jint, set_1projectid)(JNIEnv *env, jclass c, jstring type, jstring number, jstring sub) {
    char *t = jstr(env, type), *n = jstr(env, number), *s = jstr(env, sub);
    set_block("PROJECTID", 0, "%s, %s, %s", t, n, s);
    free(t); free(n); free(s);
    return 1;
}

FN(jint, set_1companyid)(JNIEnv *env, jclass c, jstring name, jstring number, jint country) {
    char *a = jstr(env, name), *n = jstr(env, number);
    set_block("COMPANYID", 0, "%s, %s, %d", a, n, country);
    free(a); free(n);
    return 1;
}

FN(jint, set_1recordseparator)(JNIEnv *env, jclass c, jchar s) {
    set_block("RECORDSEPARATOR", 0, "%c", (char) s);
    return 1;
}

FN(jint, set_1columnseparator)(JNIEnv *env, jclass c, jchar s) {
    set_block("COLUMNSEPARATOR", 0, "%c", (char) s);
    return 1;
}

/* No code table is loaded here, so every space-separated code is unknown: "code=???". */
FN(jstring, gbr_1code2text)(JNIEnv *env, jclass c, jstring code, jstring defaulttext) {
    char *codes = jstr(env, code), *save, *text = calloc(1, 1);
    size_t size = 0;
    jstring result;
    for (char *tok = strtok_r(codes, " ", &save); tok; tok = strtok_r(NULL, " ", &save)) {
        text = realloc(text, size + strlen(tok) + 6);
        size += sprintf(text + size, "%s%s=???", size ? " " : "", tok);
    }
    result = (*env)->NewStringUTF(env, text);
    free(codes); free(text);
    return result;
}

/* set_testid and set_comment, by name. */
FN(jint, pasToDLLReturnInt__Ljava_lang_String_2Ljava_lang_String_2)(JNIEnv *env, jclass c, jstring func, jstring par) {
    char *name = jstr(env, func), *text = jstr(env, par);
    int done = 1;
    if (!strcmp(name, "set_testid")) set_block("TESTID", 0, "%s", text);
    else if (!strcmp(name, "set_comment")) set_block("COMMENT", 0, "%s", text);
    else {
        throw_gef(env, "Gef_jni has no function %s", name);
        done = 0;
    }
    free(name); free(text);
    return done;
}

FN(jint, pasToDLLReturnInt__Ljava_lang_String_2I)(JNIEnv *env, jclass c, jstring func, jint par) {
    char buf[4096];
    return lookup(env, func, par, buf, sizeof buf) ? atoi(buf) : 0;
}

FN(jdouble, pasToDLLReturnDouble__Ljava_lang_String_2I)(JNIEnv *env, jclass c, jstring func, jint par) {
    char buf[4096];
    return lookup(env, func, par, buf, sizeof buf) ? strtod(buf, NULL) : 0;
}

FN(jstring, pasToDLLReturnString)(JNIEnv *env, jclass c, jstring func, jint par) {
    char buf[4096];
    return lookup(env, func, par, buf, sizeof buf) ? (*env)->NewStringUTF(env, buf) : NULL;
}

FN(jint, pasVoidToDLLReturnInt)(JNIEnv *env, jclass c, jstring func) {
    char buf[4096];
    return lookup(env, func, 0, buf, sizeof buf) ? atoi(buf) : 0;
}

FN(jdouble, pasVoidToDLLReturnDouble)(JNIEnv *env, jclass c, jstring func) {
    char buf[4096];
    return lookup(env, func, 0, buf, sizeof buf) ? strtod(buf, NULL) : 0;
}

FN(jstring, pasVoidToDLLReturnString__Ljava_lang_String_2)(JNIEnv *env, jclass c, jstring func) {
    char buf[4096];
    return lookup(env, func, 0, buf, sizeof buf) ? (*env)->NewStringUTF(env, buf) : NULL;
}

/* get_data(column, row), both from 1. */
FN(jdouble, pasToDLLReturnDouble__Ljava_lang_String_2II)(JNIEnv *env, jclass c, jstring func, jint column, jint row) {
    char *name = jstr(env, func);
    double result = 0;
    if (strcmp(name, "get_data")) throw_gef(env, "Gef_jni has no function %s", name);
    else if (row < 1 || row > nrecords || column < 1 || column > records[row - 1].n)
        throw_gef(env, "get_data: no value at column %d, row %d", column, row);
    else result = records[row - 1].v[column - 1];
    free(name);
    return result;
}
