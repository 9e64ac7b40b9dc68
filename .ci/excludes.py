#!/usr/bin/env python3
"""Recomputes the compiler's <excludes> in pom.xml: each file of src/main/java that does not compile
with the rest. Compiles everything with javac, leaves out the files that have errors, and again until
what is left compiles (a stand-in in stubs/ that builds on project code is left out the same way). Needs target/generated-sources/r (mvn generate-sources) and prints what it left
out. Usage: .ci/excludes.py [--check] (--check: only report, do not write pom.xml)."""
import glob, os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cp = re.sub(r'\x1b\[[0-9;]*m', '', subprocess.run(['mvn', '-B', '-q', '-Dstyle.color=never', 'dependency:build-classpath',
            '-Dmdep.outputFile=/dev/stdout'], capture_output=True, text=True, check=True).stdout).strip().splitlines()[-1]
main = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
always = sorted(glob.glob('stubs/**/*.java', recursive=True) +
                glob.glob('target/generated-sources/r/**/*.java', recursive=True))
out = tempfile.mkdtemp()
excluded = set()
while True:
    files = [f for f in main + always if f not in excluded]
    with open(os.path.join(out, 'files'), 'w') as fh:
        fh.write('\n'.join(files))
    r = subprocess.run(['javac', '-d', out, '-cp', cp, '-proc:none', '-nowarn', '-encoding', 'UTF-8',
                        '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '@' + os.path.join(out, 'files')],
                       capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M))
    if not bad:
        if r.returncode != 0:
            sys.exit(r.stderr)
        break
    stray = [f for f in bad if not f.startswith(('src/main/java/', 'stubs/'))]
    if stray:
        sys.exit('errors outside src/main/java and stubs:\n' + r.stderr[:20000])
    for f in sorted(bad):
        if f.startswith('stubs/'):
            print('stub left out: ' + f, file=sys.stderr)
    excluded |= bad
    print('%d files with errors, %d excluded' % (len(bad), len(excluded)), file=sys.stderr)
print('%d of %d files compile' % (len(main) - len([f for f in excluded if f in main]), len(main)))
if '--check' not in sys.argv:
    pom = open('pom.xml').read()
    body = ''.join('            <exclude>%s</exclude>\n' % (f.split('/', 3)[-1] if f.startswith('src/') else f[len('stubs/'):])
                   for f in sorted(excluded))
    pom = re.sub(r'(<!--EXCLUDES-->\n)(.*?)(          </excludes>)', lambda m: m.group(1) + body + m.group(3),
                 pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
